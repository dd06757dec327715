/*
 * Lists every folder found in the tiles path, sorted, labelled with its name and its size on disk.
 * The list is read-only, and an empty-state view shows when there are no folders.
 */
package se.teldelio.android.ui.activity.tile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.teldelio.android.GlobalState;
import se.teldelio.android.R;
import se.teldelio.android.ui.BaseActivity;
import se.teldelio.android.util.FileUtils;

/**
 * The downloaded map tile areas, one folder each under GlobalState.getTilesPath(), with the space
 * each takes.
 */
public class TileManagerActivity extends BaseActivity {

    public static Intent makeIntent(Context context) {
        return new Intent(context, TileManagerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tile_manager);

        List<String> areas = new ArrayList<>();
        // Only folders are kept, so any plain files in the tiles path are left out.
        File[] folders = new File(GlobalState.getTilesPath()).listFiles(File::isDirectory);
        // Arrays.sort orders File objects by pathname; since they share one parent, this orders
        // them by folder name.
        Arrays.sort(folders);
        for (File folder : folders) {
            // Each label is the folder name followed by its size in brackets, as formatted by
            // FileUtils.
            areas.add(folder.getName() + " (" + FileUtils.humanReadableByteCountSI(FileUtils.toSize(folder)) + ")");
        }
        ListView listView = findViewById(R.id.listView);
        // The empty view replaces the list while the adapter holds no areas.
        listView.setEmptyView(findViewById(R.id.emptyTextView));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, areas));
    }
}
