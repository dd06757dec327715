// Stand-in for Markdown of the app's Bypass markdown fork (in.uncod.android.bypass), built on
// commonmark.
package in.uncod.android.bypass;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.Code;
import org.commonmark.node.Emphasis;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Heading;
import org.commonmark.node.Image;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.Link;
import org.commonmark.node.Node;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.parser.Parser;

import java.util.HashMap;
import java.util.Map;

import in.uncod.android.bypass.style.ImageLoadingSpan;

/**
 * Renders Markdown as styled text.
 */
public class Markdown {

    /** Stands in the text for an image until it is loaded. */
    private static final String IMAGE_PLACEHOLDER = "\uFFFC";

    private final Parser parser = Parser.builder().build();

    /**
     * Blocks are separated by a blank line and line breaks kept. Emphasis is italic, strong bold,
     * code monospace on the highlight colour. Links are tappable in the link colour, without
     * underline, and go to urlCallback, or are opened with ACTION_VIEW when it is null or declines.
     * Each image is a placeholder character under an ImageLoadingSpan handed to imageCallback.
     */
    public CharSequence markdownToSpannable(String markdown, final int linkColor, final int highlightColor,
                                            final LoadUrlCallback urlCallback,
                                            final LoadImageCallback imageCallback) {
        final SpannableStringBuilder out = new SpannableStringBuilder();
        // Nodes without a visit here, such as lists and block quotes, only pass on to their
        // children, so their text shows without the bullets and quote bars Bypass draws.
        parser.parse(markdown).accept(new AbstractVisitor() {

            @Override
            public void visit(Paragraph paragraph) {
                separate();
                visitChildren(paragraph);
            }

            // Heading text gets no style here; Bypass sets headings larger and bold.
            @Override
            public void visit(Heading heading) {
                separate();
                visitChildren(heading);
            }

            /** Starts a block: a blank line after any text before it. */
            private void separate() {
                if (out.length() > 0)
                    out.append("\n\n");
            }

            @Override
            public void visit(Text text) {
                out.append(text.getLiteral());
            }

            @Override
            public void visit(SoftLineBreak softLineBreak) {
                out.append('\n');
            }

            @Override
            public void visit(HardLineBreak hardLineBreak) {
                out.append('\n');
            }

            @Override
            public void visit(Emphasis emphasis) {
                int start = out.length();
                visitChildren(emphasis);
                span(new StyleSpan(Typeface.ITALIC), start);
            }

            @Override
            public void visit(StrongEmphasis strongEmphasis) {
                int start = out.length();
                visitChildren(strongEmphasis);
                span(new StyleSpan(Typeface.BOLD), start);
            }

            @Override
            public void visit(Code code) {
                code(code.getLiteral());
            }

            @Override
            public void visit(FencedCodeBlock codeBlock) {
                separate();
                code(codeBlock.getLiteral());
            }

            @Override
            public void visit(IndentedCodeBlock codeBlock) {
                separate();
                code(codeBlock.getLiteral());
            }

            private void code(String literal) {
                int start = out.length();
                out.append(literal);
                span(new TypefaceSpan("monospace"), start);
                span(new BackgroundColorSpan(highlightColor), start);
            }

            @Override
            public void visit(Link link) {
                final String url = link.getDestination();
                int start = out.length();
                visitChildren(link);
                if (out.length() == start)
                    out.append(url);
                span(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (urlCallback == null || !urlCallback.loadUrl(url))
                            widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        textPaint.setColor(linkColor);
                        textPaint.setUnderlineText(false);
                    }
                }, start);
            }

            @Override
            public void visit(Image image) {
                int start = out.length();
                out.append(IMAGE_PLACEHOLDER);
                ImageLoadingSpan span = new ImageLoadingSpan();
                span(span, start);
                if (imageCallback != null)
                    imageCallback.loadImage(image.getDestination(), span);
            }

            private void span(Object span, int start) {
                out.setSpan(span, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        });
        return out;
    }

    /**
     * @return for each linked image, [![alt](src)](href), its src mapped to the link's href
     */
    public Map<String, String> markdownMapImageLinks(String markdown) {
        final Map<String, String> links = new HashMap<>();
        parser.parse(markdown).accept(new AbstractVisitor() {
            @Override
            public void visit(Image image) {
                for (Node parent = image.getParent(); parent != null; parent = parent.getParent())
                    if (parent instanceof Link) {
                        links.put(image.getDestination(), ((Link) parent).getDestination());
                        return;
                    }
            }
        });
        return links;
    }
}
