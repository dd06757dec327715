/*
 * Builds, inside one recycler row, a vertical list of a site's properties and clips it behind a
 * 'show more' button when it grows tall. bind clears the holder's container, then walks a fixed
 * sequence of thirteen sections, from activities to directions, adding a header and content views
 * for each one the site has data for. The private addHeader and addFooter helpers insert the
 * separators, driven by a local flag that records whether any section has been added yet. After
 * filling, bind measures the container and either caps its height or restores it, and the button's
 * listener lifts the cap.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.util.LinkifyCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.uncod.android.bypass.Markdown;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.CategoriesResponse;
import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.IconUtilsProvider;

/**
 * Row item wrapping one ExtendedSite; all content is rebuilt from that site on every bind, so a
 * recycled holder keeps nothing from earlier binds except the container's layout height, which
 * bind sets again at the end.
 */
public class SitePropertiesItem implements Item<SitePropertiesItem.ViewHolder> {

    private final ExtendedSite site;

    /**
     * Caches the three views bind needs: container receives the generated section rows, and
     * showMoreContainer wraps the button and is visible only while the container is clipped.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        LinearLayout showMoreContainer;
        Button showMoreButton;

        public ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.linearLayout);
            showMoreContainer = view.findViewById(R.id.linearLayout2);
            showMoreButton = view.findViewById(R.id.button);
        }
    }

    public SitePropertiesItem(ExtendedSite site) {
        this.site = site;
    }

    @Override
    public void bind(final ViewHolder viewHolder) {
        Context context = viewHolder.itemView.getContext();
        LayoutInflater inflater = LayoutInflater.from(viewHolder.container.getContext());
        // The Markdown renderer is used for the text sections except difficulty and email, which
        // are set as plain text.
        Markdown markdown = Injection.provideMarkdown(context);

        // Set again on each bind, replacing the listener of any earlier bind; the click restores
        // WRAP_CONTENT so the full list shows and hides the button row, since nothing is left to
        // reveal. The cast requires the container to sit in a FrameLayout.
        viewHolder.showMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.container.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.container.setLayoutParams(layoutParams);
                viewHolder.showMoreContainer.setVisibility(View.GONE);
            }
        });

        // The holder may come from another site, so the old rows are dropped before rebuilding;
        // without this, sections would pile up across binds.
        viewHolder.container.removeAllViews();
        // Stays true until a section is added; each addHeader call gets !first, so a spacer
        // precedes every header except the first, and the footer is added only once the flag is
        // false. Example: a site with only a difficulty and an address yields header, text,
        // spacer, header, text, footer.
        boolean first = true;

        // The section appears when the raw activity list is non-empty; each category becomes an
        // icon-with-text row whose drawable is looked up by the site's organization id and the
        // category.
        if (site.getActivitiesRaw().size() > 0) {
            addHeader(inflater, viewHolder.container, context.getString(R.string.site_properties_item_activities), !first);
            for (CategoriesResponse.Category category : site.getActivities()) {
                // Inflated with the container as parent but not attached, so the layout's own
                // params apply and addView below appends it after the header.
                View view = inflater.inflate(R.layout.site_properties_item_icon_with_text_item, viewHolder.container, false);
                ImageView imageView = view.findViewById(R.id.image_view);
                TextView textView = view.findViewById(R.id.text_view);
                imageView.setImageDrawable(IconUtilsProvider.getInstance().getIconUtils().getCategoryDrawable(context, site.getOrganizationId(), category));
                textView.setText(category.getLabel());
                viewHolder.container.addView(view);
            }
            first = false;
        }

        if (site.getAccessibility().size() > 0) {
            addHeader(inflater, viewHolder.container, context.getString(R.string.site_properties_item_accessibility), !first);
            for (CategoriesResponse.Category category : site.getAccessibility()) {
                View view = inflater.inflate(R.layout.site_properties_item_icon_with_text_item, viewHolder.container, false);
                ImageView imageView = view.findViewById(R.id.image_view);
                TextView textView = view.findViewById(R.id.text_view);
                imageView.setImageDrawable(IconUtilsProvider.getInstance().getIconUtils().getCategoryDrawable(context, site.getOrganizationId(), category));
                textView.setText(category.getLabel());
                viewHolder.container.addView(view);
            }
            first = false;
        }

        // Difficulty is the only property tested for null rather than emptiness, and its
        // description is shown without Markdown.
        if (site.getProperties().getDifficulty() != null) {
            addHeader(inflater, viewHolder.container, context.getString(R.string.site_properties_item_difficulty), !first);
            View view = inflater.inflate(R.layout.site_properties_item_text_item, viewHolder.container, false);
            TextView textView = view.findViewById(R.id.text_view);
            textView.setText(site.getProperties().getDifficulty().getDesc());
            viewHolder.container.addView(view);
            first = false;
        }

        if (site.getFacilities().size() > 0) {
            addHeader(inflater, viewHolder.container, context.getString(R.string.site_properties_item_facilities), !first);
            for (CategoriesResponse.Category facility : site.getFacilities()) {
                View view = inflater.inflate(R.layout.site_properties_item_icon_with_text_item, viewHolder.container, false);
                ImageView imageView = view.findViewById(R.id.image_view);
                TextView textView = view.findViewById(R.id.text_view);
                imageView.setImageDrawable(IconUtilsProvider.getInstance().getIconUtils().getCategoryDrawable(context, site.getOrganizationId(), facility));
                textView.setText(facility.getLabel());
                viewHolder.container.addView(view);
            }
            first = false;
        }

        // Length goes through Markdown after " km" is appended, so a length of "12.5" shows as
        // "12.5 km". LinkMovementMethod makes any links in the rendered spans respond to taps.
        if (!site.getProperties().getLength().isEmpty()) {
            addHeader(inflater, viewHolder.container, context.getString(R.string.site_properties_item_length), !first);
            View view = inflater.inflate(R.layout.site_properties_item_text_item, viewHolder.container, false);
            TextView textView = view.findViewById(R.id.text_view);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLinkTextColor(Color.BLUE);
            textView.setText(markdown.markdownToSpannable(site.getProperties().getLength() + " km",
                    Injection.provideLinksColor(), Injection.provideHighlightColor(), null, null));
            viewHolder.container.addView(view);
            first = false;
        }
        // Surface, hills, vegetation, parking and address follow the same pattern as length but
        // without a unit: the raw string is rendered as Markdown and its links become tappable.
        if (!site.getProperties().getSurface().isEmpty()) {
            addHeader(inflater, viewHolder.container, context.getString(R.string.site_properties_item_surface), !first);
            View view = inflater.inflate(R.layout.site_properties_item_text_item, viewHolder.container, false);
            TextView textView = view.findViewById(R.id.text_view);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLinkTextColor(Color.BLUE);
            textView.setText(markdown.markdownToSpannable(site.getProperties().getSurface(),
                    Injection.provideLinksColor(), Injection.provideHighlightColor(), null, null));
            viewHolder.container.addView(view);
            first = false;
        }
        if (!site.getProperties().getHills().isEmpty()) {
            addHeader(inflater, viewHolder.container, context.getString(R.string.site_properties_item_hills), !first);
            View view = inflater.inflate(R.layout.site_properties_item_text_item, viewHolder.container, false);
            TextView textView = view.findViewById(R.id.text_view);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLinkTextColor(Color.BLUE);
            textView.setText(markdown.markdownToSpannable(site.getProperties().getHills(),
                    Injection.provideLinksColor(), Injection.provideHighlightColor(), null, null));
            viewHolder.container.addView(view);
            first = false;
        }
        if (!site.getProperties().getVegetation().isEmpty()) {
            addHeader(inflater, viewHolder.container, context.getString(R.string.site_properties_item_vegetation), !first);
            View view = inflater.inflate(R.layout.site_properties_item_text_item, viewHolder.container, false);
            TextView textView = view.findViewById(R.id.text_view);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLinkTextColor(Color.BLUE);
            textView.setText(markdown.markdownToSpannable(site.getProperties().getVegetation(),
                    Injection.provideLinksColor(), Injection.provideHighlightColor(), null, null));
            viewHolder.container.addView(view);
            first = false;
        }
        if (!site.getProperties().getParking().isEmpty()) {
            addHeader(inflater, viewHolder.container, context.getString(R.string.site_properties_item_parking), !first);
            View view = inflater.inflate(R.layout.site_properties_item_text_item, viewHolder.container, false);
            TextView textView = view.findViewById(R.id.text_view);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLinkTextColor(Color.BLUE);
            textView.setText(markdown.markdownToSpannable(site.getProperties().getParking(),
                    Injection.provideLinksColor(), Injection.provideHighlightColor(), null, null));
            viewHolder.container.addView(view);
            first = false;
        }
        if (!site.getProperties().getAddress().isEmpty()) {
            addHeader(inflater, viewHolder.container, context.getString(R.string.site_properties_item_address), !first);
            View view = inflater.inflate(R.layout.site_properties_item_text_item, viewHolder.container, false);
            TextView textView = view.findViewById(R.id.text_view);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLinkTextColor(Color.BLUE);
            textView.setText(markdown.markdownToSpannable(site.getProperties().getAddress(),
                    Injection.provideLinksColor(), Injection.provideHighlightColor(), null, null));
            viewHolder.container.addView(view);
            first = false;
        }
        // Email skips Markdown: Linkify scans the plain address and turns it into a link, and the
        // link colour comes from Injection instead of the fixed blue used by the Markdown
        // sections.
        if (site.hasEmailAddress()) {
            addHeader(inflater, viewHolder.container, context.getString(R.string.site_properties_item_email), !first);
            View view = inflater.inflate(R.layout.site_properties_item_text_item, viewHolder.container, false);
            TextView textView = view.findViewById(R.id.text_view);
            textView.setText(site.getEmailAddress());
            LinkifyCompat.addLinks(textView, Linkify.EMAIL_ADDRESSES);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLinkTextColor(Injection.provideLinksColor());
            viewHolder.container.addView(view);
            first = false;
        }
        if (!site.getProperties().getCommunications().isEmpty()) {
            addHeader(inflater, viewHolder.container, context.getString(R.string.site_properties_item_communication), !first);
            View view = inflater.inflate(R.layout.site_properties_item_text_item, viewHolder.container, false);
            TextView textView = view.findViewById(R.id.text_view);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLinkTextColor(Color.BLUE);
            textView.setText(markdown.markdownToSpannable(site.getProperties().getCommunications(),
                    Injection.provideLinksColor(), Injection.provideHighlightColor(), null, null));
            viewHolder.container.addView(view);
            first = false;
        }
        // Directions are read from the site itself rather than from its properties, and are shown
        // only when hasDirections is true.
        if (site.hasDirections()) {
            addHeader(inflater, viewHolder.container, context.getString(R.string.site_properties_item_directions), !first);
            View view = inflater.inflate(R.layout.site_properties_item_text_item, viewHolder.container, false);
            TextView textView = view.findViewById(R.id.text_view);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLinkTextColor(Color.BLUE);
            textView.setText(markdown.markdownToSpannable(site.getDirections(),
                    Injection.provideLinksColor(), Injection.provideHighlightColor(), null, null));
            viewHolder.container.addView(view);
            first = false;
        }

        // The footer closes the list only if at least one section was added; a site with no data
        // leaves the container empty.
        if (!first) {
            addFooter(inflater, viewHolder.container);
        }

        // If the content is taller than dp_200, cut the container to that height and show the
        // 'show more' button; otherwise hide the button.
        viewHolder.container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The UNSPECIFIED specs let the container report its full natural height, regardless of
        // any height cap from an earlier bind. For example, if dp_200 resolves to 525 px and the
        // content measures 800 px, the height is fixed at 525 px and the button appears; at 400 px
        // the else branch applies.
        int measuredHeight = viewHolder.container.getMeasuredHeight();
        int dp200 = viewHolder.container.getResources().getDimensionPixelSize(R.dimen.dp_200);
        if (measuredHeight > dp200) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.container.getLayoutParams();
            layoutParams.height = dp200;
            viewHolder.container.setLayoutParams(layoutParams);

            viewHolder.showMoreContainer.setVisibility(View.VISIBLE);
        } else {
            // A recycled holder may still be clipped for a longer site.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.container.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.container.setLayoutParams(layoutParams);

            viewHolder.showMoreContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Appends an optional spacer row and then the header to parent, in that order; the header
     * layout's root must be a TextView for the cast to hold.
     */
    private void addHeader(LayoutInflater inflater, ViewGroup parent, String title, boolean addEmptyItem) {
        if (addEmptyItem) {
            parent.addView(inflater.inflate(R.layout.site_properties_item_empty_item, parent, false));
        }
        TextView headerTextView = (TextView) inflater.inflate(R.layout.site_properties_item_header_item, parent, false);
        headerTextView.setText(title);
        parent.addView(headerTextView);
    }

    /**
     * Adds the closing footer row; bind calls it at most once, after the last section.
     */
    private void addFooter(LayoutInflater inflater, ViewGroup parent) {
        parent.addView(inflater.inflate(R.layout.site_properties_item_footer_item, parent, false));
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_site_properties_item;
    }
}
