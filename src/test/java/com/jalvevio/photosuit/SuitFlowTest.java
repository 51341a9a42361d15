/*
 * Follows a photo after the menu: SelectSuitActivity's suit grid, the editor saving the photo
 * under each chosen suit, MyWorkActivity's grid of saved files, and ResultActivity showing one of
 * them. Each test gets a fresh application and external storage from Robolectric.
 */
package com.jalvevio.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalvevio.photosuit.util.AppUtility;
import com.jalvevio.photosuit.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SuitFlowTest extends AppTestBase {

    @Test
    public void suitScreenListsTheServersSuitsAndOpensTheEditor() throws Exception {
        MenuActivity menu = launch();
        // "0" is the menu's path, where picking a suit opens the editor.
        SelectSuitActivity suits = Robolectric.buildActivity(SelectSuitActivity.class,
                new Intent(menu, SelectSuitActivity.class).putExtra("from", "0")).setup().get();
        GridView grid = suits.findViewById(R.id.gridView1);
        assertEquals(3, grid.getAdapter().getCount());
        // Items are full URLs: SUIT_IMAGE_PATH followed by the suit's file name.
        assertEquals(Constant.SUIT_IMAGE_PATH + "sherwani_navy.png", grid.getAdapter().getItem(1));

        grid.getChildAt(1).findViewById(R.id.imgTemplate).performClick();

        // The pick reaches the editor through sessionManager, not through the intent.
        assertEquals(1, suits.sessionManager.getSelectedSuitPosition());
        assertEquals(EditorActivity.class.getName(), shadowOf(suits).getNextStartedActivity().getComponent().getClassName());
        assertTrue(suits.isFinishing());

        // With status "false" the grid stays empty, even though the JSON lists a suit.
        suits.preferencesHelper.setTemplatePreferences("{\"status\":\"false\",\"suit\":[{\"suit\":\"a.png\"}]}");
        suits = Robolectric.buildActivity(SelectSuitActivity.class).setup().get();
        assertEquals(0, ((GridView) suits.findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    @Test
    public void editorSavesThePhotoInEachChosenSuit() throws Exception {
        MenuActivity menu = launch();
        // Plays the crop's part by leaving a bitmap in sessionManager.
        menu.sessionManager.setBmpSelectedImage(BitmapFactory.decodeFile("stubs/server/uploads/sketch.png"));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // No suit was picked in this test's fresh session, so the first suit loads.
        assertEquals(Constant.SUIT_IMAGE_PATH + "sherwani_gold.png", editor.suitPath);

        editor.findViewById(R.id.btnSave).performClick();
        // Taken, not peeked, so the next started activity is the suit screen.
        String first = shadowOf(editor).getNextStartedActivity().getStringExtra("path");
        editor.findViewById(R.id.btnChangeSuit).performClick();
        Intent change = shadowOf(editor).peekNextStartedActivity();
        assertEquals("1", change.getStringExtra("from"));
        SelectSuitActivity suits = next(editor, SelectSuitActivity.class).setup().get();
        ((GridView) suits.findViewById(R.id.gridView1)).getChildAt(2).findViewById(R.id.imgTemplate).performClick();
        // onActivityResult reloads the suit from the new position.
        shadowOf(editor).receiveResult(change, shadowOf(suits).getResultCode(), null);
        assertEquals(Constant.SUIT_IMAGE_PATH + "sherwani_red.png", editor.suitPath);
        editor.findViewById(R.id.btnSave).performClick();
        Intent result = shadowOf(editor).getNextStartedActivity();

        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        String second = result.getStringExtra("path");
        // Each save writes its own file, named by the time.
        assertNotEquals(first, second);
        File folder = new File(Environment.getExternalStorageDirectory(), Constant.FOLDER_NAME);
        assertEquals(folder, new File(second).getParentFile());
        // Both saves and nothing else are listed. Sorting makes up for the unordered listing, and
        // millisecond names of equal length sort by time.
        assertEquals(Arrays.asList(first, second), sorted(new AppUtility(editor).getFilePaths()));
    }

    static List<String> sorted(List<String> paths) {
        // Sorts in place and returns the same list.
        Collections.sort(paths);
        return paths;
    }

    @Test
    public void savedPhotosAreListedInThreeColumnsAndOpen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Constant.FOLDER_NAME);
        // The folder does not exist yet, so the grid is empty and the screen stays open.
        MyWorkActivity empty = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        assertEquals(0, ((GridView) empty.findViewById(R.id.grid_view)).getAdapter().getCount());
        assertFalse(empty.isFinishing());
        folder.mkdirs();
        // notes.txt is skipped and the upper-case JPG is kept, which gives two items.
        for (String name : new String[]{"one.png", "two.JPG", "notes.txt"}) {
            Files.write(new File(folder, name).toPath(), MenuActivityTest.PICTURE);
        }

        MyWorkActivity saved = Robolectric.buildActivity(MyWorkActivity.class).setup().get();

        GridView grid = saved.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(3, grid.getNumColumns());
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, saved.getResources().getDisplayMetrics());
        int width = saved.getResources().getDisplayMetrics().widthPixels;
        // The width minus four 8 dp paddings, split three ways: at 320 px and density 1 that is
        // (320 − 32) / 3 = 96.
        assertEquals((int) ((width - 4 * padding) / 3), grid.getRequestedColumnWidth());
        grid.getChildAt(1).findViewById(R.id.imgMyWork).performClick();
        // Items are file paths, and a click opens that path.
        assertEquals(grid.getAdapter().getItem(1), shadowOf(saved).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void resultShowsThePictureAtItsPath() throws Exception {
        // This file is outside the app's folder; the screen shows any path it is given.
        File picture = new File(Environment.getExternalStorageDirectory(), "picture.png");
        Files.write(picture.toPath(), MenuActivityTest.PICTURE);

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                new Intent().putExtra("path", picture.getPath())).setup().get();

        ImageView image = result.findViewById(R.id.imgResult);
        // Robolectric's ShadowBitmap records the file that a bitmap was decoded from.
        assertEquals(picture.getPath(), shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath());
        Toolbar toolbar = result.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation icon is its ImageButton child, and clicking it finishes the
            // screen.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(result.isFinishing());
    }
}
