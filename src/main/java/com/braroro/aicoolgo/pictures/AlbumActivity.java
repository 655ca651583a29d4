/*
 * Reads image file paths from the media store into paths and shows them in a grid whose checkboxes
 * mirror checked. On 完成 it decodes each ticked path into a small bitmap and inserts it into
 * Bimp.tempSelectBitmap. onCreate fixes room from the shared list, and toggle keeps the number of
 * ticks within it. addChecked then checks the live count against PublicWay.num as it inserts each
 * photo.
 */
package com.braroro.aicoolgo.pictures;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.braroro.aicoolgo.BaseActivity;
import com.braroro.aicoolgo.R;
import com.braroro.aicoolgo.photo.ImageUtils;
import com.braroro.aicoolgo.utils.EventBusUtil;
import com.braroro.aicoolgo.utils.GlideUtils;
import com.braroro.aicoolgo.utils.WindowSizeUtil;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * The device's pictures, newest first, to tick up to the photos that still fit
 * ({@link PublicWay#num} minus those already in {@link Bimp#tempSelectBitmap}). 完成 puts the ticked
 * ones before the screen's trailing "add" tile and posts EventBusUtil(275) so the screen redraws.
 */
public class AlbumActivity extends BaseActivity {
    private static final int COLUMNS = 4;

    /**
     * File paths in the same order as the grid positions.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * Ticked paths in the order they were ticked; addChecked inserts them in that order.
     */
    private final ArrayList<String> checked = new ArrayList<>();
    /**
     * Free slots, computed once in onCreate and not updated afterwards.
     */
    private int room;
    private int cellSize;
    private TextView okText;
    private AlbumAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.pictures_activity_album;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        ((TextView) findViewById(R.id.text_title)).setText("相册");
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // Clamped at 0, so a list already at or over the limit allows no ticks. Example: num 9
        // with 3 photos already picked gives room 6.
        room = Math.max(0, PublicWay.num - pickedCount());
        int spacing = WindowSizeUtil.Dp2Px(this, 2);
        // Example: a screen width of 1080 px with 6 px spacing gives (1080 - 18) / 4 = 265 px per
        // cell.
        cellSize = (WindowSizeUtil.getWidth(this) - spacing * (COLUMNS - 1)) / COLUMNS;

        okText = findViewById(R.id.txt_album_ok);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addChecked();
            }
        });
        GridView grid = findViewById(R.id.gv_album);
        grid.setEmptyView(findViewById(R.id.txt_album_empty));
        adapter = new AlbumAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(paths.get(position));
            }
        });
        loadImages();
        updateOkText();
    }

    private void loadImages() {
        Cursor cursor = null;
        try {
            cursor = Res.getContext(this).getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows that have no path or whose file no longer exists.
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } catch (SecurityException e) {
            ToastUtils.showShort("请授予应用读取存储权限");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        // remove returns true when the path was already ticked, so a second tap unticks it and a
        // path is never added twice.
        if (!checked.remove(path)) {
            if (checked.size() >= room) {
                ToastUtils.showShort("最多允许上传" + PublicWay.num + "张");
                return;
            }
            checked.add(path);
        }
        adapter.notifyDataSetChanged();
        updateOkText();
    }

    private void updateOkText() {
        okText.setText("完成(" + checked.size() + "/" + room + ")");
    }

    private void addChecked() {
        ArrayList<ImageItem> list = Bimp.tempSelectBitmap;
        // The add tile is a trailing item with a null imagePath. New photos go in just before it,
        // or at the end when there is no add tile.
        boolean addTileLast = !list.isEmpty() && list.get(list.size() - 1).imagePath == null;
        int at = addTileLast ? list.size() - 1 : list.size();
        for (String path : checked) {
            // Counts the live list, which grows with each insert, so adding stops at the limit
            // even if the list changed after room was computed.
            if (pickedCount() >= PublicWay.num) {
                break;
            }
            // Same preview size as the screens use for a cropped camera photo.
            Bitmap bitmap = ImageUtils.tryGetBitmap(path, 360, 460800);
            if (bitmap == null) {
                continue;
            }
            ImageItem item = new ImageItem();
            item.bitmap = bitmap;
            item.imagePath = path;
            // at++ keeps the tick order and leaves the add tile after the new items.
            list.add(at++, item);
        }
        // Posted even when no photo was inserted.
        EventBus.getDefault().post(new EventBusUtil(275));
        finish();
    }

    /** Photos already in the shared list; the "add" tile has no path and is not one. */
    private static int pickedCount() {
        int count = 0;
        for (ImageItem item : Bimp.tempSelectBitmap) {
            if (item.imagePath != null) {
                count++;
            }
        }
        return count;
    }

    private class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AlbumActivity.this)
                        .inflate(R.layout.pictures_activity_album_item, parent, false);
                // The height is set only on first inflate, because recycled views keep it.
                convertView.findViewById(R.id.img_album).getLayoutParams().height = cellSize;
            }
            ImageView image = convertView.findViewById(R.id.img_album);
            CheckBox check = convertView.findViewById(R.id.cb_album);
            String path = paths.get(position);
            GlideUtils.normalLoad(AlbumActivity.this, path, R.mipmap.moren, image);
            // Set on every bind, because a recycled view still carries the previous row's checkbox
            // state.
            check.setChecked(checked.contains(path));
            return convertView;
        }
    }
}
