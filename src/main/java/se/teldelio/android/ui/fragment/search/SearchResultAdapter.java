/*
 * Binds rows of a site search cursor to list cards in a RecyclerView. Column positions are looked
 * up once per cursor by findColumns and kept in columnIndexes, parallel to columnNames, so
 * onBindViewHolder reads each field by a fixed array slot. swapCursor replaces and closes the held
 * cursor and sets the location used for distances. setRecyclerViewWidth sets the pixel width given
 * to the category line. Each card keeps its site id in its view tag, and the holder's click
 * handler hands that id to the listener.
 */
package se.teldelio.android.ui.fragment.search;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import in.uncod.android.bypass.Markdown;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.category.v2.CategoryRepository;
import se.teldelio.android.data.icon.IconRepository;
import se.teldelio.android.data.image.ImageLoaderGen2;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.CategoriesResponse;
import se.teldelio.android.ui.SiteItemClickListener;
import se.teldelio.android.util.FlattenerUtils;
import se.teldelio.android.util.GeoUtils;
import se.teldelio.android.util.MetricsUtils;
import se.teldelio.android.util.SerializerUtils;
import se.teldelio.android.util.TextUtils;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    /**
     * Order matters because onBindViewHolder reads columnIndexes by slot, for example slot 13 is
     * organization_id and slot 14 is type_icon_color, so inserting a name here shifts every later
     * slot.
     */
    private String[] columnNames = new String[] {
            "_id",
            "name",
            "type",
            "type_icon",
            "main_image",
            "tagline",
            "wheelchair_tested",
            "latitude",
            "longitude",
            "activities",
            "facilities",
            "accessibility",
            "properties",
            "organization_id",
            "type_icon_color"
    };
    /**
     * Null while no cursor is held; otherwise it holds one cursor column index per entry of
     * columnNames, in the same order.
     */
    private int[] columnIndexes;

    private final SiteItemClickListener interactions;
    private final IconRepository iconRepository;
    private final Markdown markdown;

    private final Context context;
    private Cursor cursor;
    /**
     * Pixel width handed to the category text builder; it stays 0 with the three-argument
     * constructor until setRecyclerViewWidth is called.
     */
    private float categoriesTextViewWidth;
    /**
     * Null until swapCursor supplies a location, and while null every row shows a dash for its
     * distance.
     */
    private LatLng sourceLocation;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mainImageView;
        public ImageView iconImageView;
        public TextView nameTextView;
        public TextView distanceTextView;
        public TextView lengthTextView;
        public TextView taglineTextView;
        public View wheelchairTestedView;
        public TextView categoriesTextView;

        private SiteItemClickListener interactions;

        public ViewHolder(View itemView, SiteItemClickListener interactions) {
            super(itemView);

            this.interactions = interactions;

            mainImageView = itemView.findViewById(R.id.mainImageView);

            iconImageView = itemView.findViewById(R.id.iconImageView);

            nameTextView = itemView.findViewById(R.id.nameTextView);
            distanceTextView = itemView.findViewById(R.id.distanceTextView);
            lengthTextView = itemView.findViewById(R.id.lengthTextView);

            taglineTextView = itemView.findViewById(R.id.taglineTextView);
            // LinkMovementMethod lets taps on link spans from the rendered markdown tagline reach
            // those links instead of only the row.
            taglineTextView.setMovementMethod(LinkMovementMethod.getInstance());
            taglineTextView.setLinkTextColor(Color.BLUE);

            wheelchairTestedView = itemView.findViewById(R.id.wheelchairTestedTextView);

            categoriesTextView = itemView.findViewById(R.id.categoriesTextView);

            // The whole card is clickable, and onClick reads back the site id that
            // onBindViewHolder stored as the view tag.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            interactions.onSiteClicked((Integer)view.getTag());
        }
    }

    public SearchResultAdapter(
            Context context,
            SiteItemClickListener interactions,
            Cursor cursor,
            float categoriesTextViewWidth) {

        this.context = context;
        this.interactions = interactions;
        this.cursor = cursor;
        this.iconRepository = Injection.provideIconRepository(context);
        this.categoriesTextViewWidth = categoriesTextViewWidth;

        // A null cursor leaves columnIndexes null; otherwise a missing column makes
        // getColumnIndexOrThrow throw IllegalArgumentException.
        findColumns(cursor, columnNames);

        markdown = Injection.provideMarkdown(context);
    }

    public SearchResultAdapter(Context context, SiteItemClickListener interactions, Cursor cursor) {
        this(context, interactions, cursor, 0);
    }

    /**
     * Subtracts 32dp of padding from the list width, e.g. on a screen where 32dp is 96 px a 1080
     * px list gives 984 px, then rebinds every row so the category lines use the new width.
     */
    public void setRecyclerViewWidth(float recyclerViewWidth) {
        categoriesTextViewWidth = recyclerViewWidth - MetricsUtils.dpToPx(context, 32);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.view_site, parent, false);

        return new ViewHolder(v, interactions);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions come from getItemCount, which is the cursor's row count, so the move lands on
        // an existing row.
        cursor.moveToPosition(position);

        Context context = holder.itemView.getContext();

        int id = cursor.getInt(columnIndexes[0]);
        int organization = cursor.getInt(columnIndexes[13]);

        // Stored as a boxed Integer so the holder's click handler can report which site was
        // tapped.
        holder.itemView.setTag(id);

        // Name
        holder.nameTextView.setText(cursor.getString(columnIndexes[1]));

        // Icon
        BaseSite.Type siteType = BaseSite.Type.valueOf(cursor.getString(columnIndexes[2]));
        String iconName = cursor.getString(columnIndexes[3]);
        String iconColorValue = cursor.getString(columnIndexes[14]);
        // The site type's default drawable is set on the deserialized image before loading, and
        // the small icon is resolved from organization, type, icon name and colour together.
        BaseSite.Image image = SerializerUtils.deserializeImage(cursor.getString(columnIndexes[4]));
        image.setDrawableResourceId(siteType.getDefaultResourceId());
        holder.iconImageView.setImageDrawable(iconRepository.getIcon(organization, siteType, iconName, iconColorValue));
        ImageLoaderGen2.with(context).load(image).into(holder.mainImageView);

        String tagline = cursor.getString(columnIndexes[5]);

        //TODO: Find right to get rid of this hack
        if (tagline.startsWith("**") && !tagline.endsWith("**")) {
            // Removes every double asterisk when the tagline opens bold but does not end with one,
            // e.g. "**Open** daily" becomes "Open daily", while "**Open**" is left for the
            // markdown renderer.
            tagline = tagline.replaceAll("\\*\\*", "");
        }

        // Rendered with the app's link and highlight colours; the link spans it produces are what
        // the holder's LinkMovementMethod makes tappable.
        CharSequence taglineSpannable = markdown.markdownToSpannable(
                tagline,
                Injection.provideLinksColor(),
                Injection.provideHighlightColor(),
                null,
                null);

        holder.taglineTextView.setText(taglineSpannable);

        // Wheel chair
        holder.wheelchairTestedView.setVisibility(
                cursor.getInt(columnIndexes[6]) != 0 ? View.VISIBLE : View.GONE);

        // Distance
        double siteLatitude =  cursor.getDouble(columnIndexes[7]);
        double siteLongitude = cursor.getDouble(columnIndexes[8]);

        // Setting the dash also overwrites any distance left on a recycled holder.
        if (sourceLocation == null) {
            holder.distanceTextView.setText("-");
        } else {
            double distance = GeoUtils.distanceBetween(sourceLocation, siteLatitude, siteLongitude);
            // From meters to kilometers
            distance = distance / 1000;
            // E.g. 12345 m becomes 12.345 km and prints as 12.3; String.format uses the default
            // locale, so some locales print 12,3.
            String distanceString = String.format("%.1f", distance);
            holder.distanceTextView.setText(context.getString(R.string.site_distance, distanceString));
        }

        // Categories
        List<String> activities = FlattenerUtils.unflatActivityType(cursor.getString(columnIndexes[9]));
        List<String> facilities = FlattenerUtils.unflatFacilityType(cursor.getString(columnIndexes[10]));
        List<String> accessibilities = FlattenerUtils.unflatAccessibilityType(cursor.getString(columnIndexes[11]));

        // Note the order
        Set<String> keys = new HashSet<>();
        List<CategoriesResponse.Category> categories = new ArrayList<>();
        CategoryRepository categoryRepository = CategoryRepository.getInstance();
        // Activities are looked up in both the act and fac groups and facilities in both fac and
        // act; add keeps only the first category per key, so a category found twice shows once, at
        // its first place in this sequence.
        add(categories, categoryRepository.transform(activities, "act", organization), keys);
        add(categories, categoryRepository.transform(activities, "fac", organization), keys);
        add(categories, categoryRepository.transform(facilities, "fac", organization), keys);
        add(categories, categoryRepository.transform(facilities, "act", organization), keys);
        add(categories, categoryRepository.transform(accessibilities, "acc", organization), keys);

        holder.categoriesTextView.setText(TextUtils.printCommaEllipsizedCategories(
                categories,
                holder.categoriesTextView.getPaint(),
                categoriesTextViewWidth));

        // Length
        BaseSite.Properties properties = SerializerUtils.deserializeProperties(cursor.getString(columnIndexes[12]));
        // Properties may deserialize to null, and a null or empty length clears the text so a
        // recycled holder does not keep the previous site's length.
        String length = properties != null ? properties.getLength() : null;
        if (length != null && !length.isEmpty()) {
            holder.lengthTextView.setText(context.getString(R.string.site_length, length));
        } else {
            holder.lengthTextView.setText("");
        }
    }

    /**
     * Appends, in list order, each category whose key is not yet in keys and records that key, so
     * later duplicates from any list are dropped.
     */
    private void add(
            List<CategoriesResponse.Category> categories,
            List<CategoriesResponse.Category> newCategories,
            Set<String> keys) {

        for (CategoriesResponse.Category category : newCategories) {
            if (!keys.contains(category.getKey())) {
                keys.add(category.getKey());
                categories.add(category);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null cursor gives an empty list rather than an error.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * The adapter owns its cursor: the previous one, including the one given to the constructor,
     * is closed here, so callers must not keep using it.
     */
    public void swapCursor(Cursor newCursor, LatLng sourceLocation) {
        if (cursor != null) {
            cursor.close();
        }

        cursor = newCursor;
        // Indexes are recomputed before notifyDataSetChanged so rebinding reads the new cursor's
        // columns; a null newCursor leaves the list empty.
        findColumns(cursor, columnNames);

        this.sourceLocation = sourceLocation;

        notifyDataSetChanged();
    }

    private void findColumns(Cursor cursor, String[] columnNames) {
        if (cursor == null) {
            columnIndexes = null;
            return;
        }

        int numColumns = columnNames.length;
        // The array is reused when its length still matches, and columnNames is never reassigned
        // in this class, so allocation happens once.
        if (columnIndexes == null || columnIndexes.length != numColumns) {
            columnIndexes = new int[numColumns];
        }

        for (int i = 0; i < numColumns; i++) {
            columnIndexes[i] = cursor.getColumnIndexOrThrow(columnNames[i]);
        }
    }
}
