/*
 * Shows one wallpaper in detail with its download and view counts and a download button. init
 * looks the picture up in DataStore by the "data" argument, sizes the image box from the screen
 * width and starts a Glide load. loadPic keeps the loaded bitmap in temp and resizes the box to
 * that bitmap's aspect ratio. It also schedules a handler check that reloads while temp is still
 * null. The button saves temp as PNG data through saveBitmap, which also asks the media scanner to
 * index the file.
 */
package com.quavizo.app.aprajna.view.wall;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.App;
import com.quavizo.app.aprajna.data.wall.DataStore;
import com.quavizo.app.aprajna.data.wall.PicData;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.f.ScreenUtils;
import com.quavizo.app.glide.GlideRoundTransform;
import com.quavizo.app.h.StorageUtils;
import com.quavizo.app.utils.DimenUtils;
import com.quavizo.app.utils.i.UriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DetailFragment extends BaseFragment {

    /**
     * Height-to-width ratio of the placeholder box before the real bitmap's size is known; a 960
     * px wide box gets (int)(960 * 1.6666666) = 1599 px.
     */
    public static final float PIC_DEFAULT_RATE = 1.6666666F;
    ImageView img;
    TextView down;
    TextView downNum;
    TextView watchNum;
    /**
     * Last bitmap delivered by Glide and what the download button saves; until it arrives
     * saveBitmap gets null and returns null, so an early tap shows the failure toast.
     */
    private Bitmap temp;
    /**
     * Created on the thread that builds the fragment; carries the delayed reload checks, which
     * onDestroyView clears.
     */
    private final Handler handler = new Handler();

    private void init() {
        img = (ImageView) findViewById(R.id.img);
        down = (TextView) findViewById(R.id.down);
        downNum = (TextView) findViewById(R.id.down_num);
        watchNum = (TextView) findViewById(R.id.watch_num);
        showSuccess();
        initActionBackBarAndTitle("");
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) img.getLayoutParams();
        // Box width is screen width minus 40 dp; e.g. a 1080 px screen where dp2px(40) gives 120
        // px yields 960 px.
        imgParams.width = ScreenUtils.getScreenWidth(App.getInstance()) - DimenUtils.dp2px(40.0F);
        imgParams.height = (int) (imgParams.width * PIC_DEFAULT_RATE);
        img.setLayoutParams(imgParams);
        img.setImageResource(R.mipmap.aop_bg_static_2);
        if (getArguments() != null) {
            PicData pic = DataStore.getPic(getArguments().getString("data"));
            loadPic(pic.pic);
            downNum.setText(String.valueOf(pic.xiazai));
            watchNum.setText(String.valueOf(pic.guanzhu));
            down.setOnClickListener(v -> {
                // The file name is the URL's last path segment, e.g. ".../wall/b.jpg" gives
                // "b.jpg"; the contents are still written as PNG.
                Uri uri = saveBitmap(activity, temp, pic.pic.substring(pic.pic.lastIndexOf("/") + 1));
                if (uri != null) {
                    Toast.makeText(App.getInstance(), "下载成功,请在图库查看", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(App.getInstance(), "下载失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void loadPic(String url) {
        BitmapTypeRequest<String> request = Glide.with(activity)
                .load(url)
                .asBitmap();
        request.transform(new GlideRoundTransform(activity, 5));
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                temp = resource;
                if (temp == null) {
                    Log.e("null-temp", "null");
                    loadPic(url);
                }
                LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) img.getLayoutParams();
                imgParams.width = ScreenUtils.getScreenWidth(App.getInstance()) - DimenUtils.dp2px(40.0F);
                // Height follows the bitmap's own aspect ratio: a 600x1000 bitmap in a 960 px wide
                // box gives 1000 / 600 * 960 = 1600 px.
                imgParams.height = (int) (resource.getHeight() * 1.0f / resource.getWidth() * imgParams.width);
                img.setLayoutParams(imgParams);
                img.setImageBitmap(resource);
            }
        });
        // retry until the bitmap has arrived or the page is closed
        handler.postDelayed(() -> { if (temp == null) {
                    // Each retry schedules its own 500 ms check, so the checks repeat for as long
                    // as temp stays null and the page is open.
                    loadPic(url);
                } }, 500);
    }

    public static Uri saveBitmap(Context context, Bitmap bmp, String filePath) {
        if (bmp == null) {
            return null;
        }
        // 将要保存图片的路径
        File appDir = new File(StorageUtils.getAppDir(), "image");
        // The mkdirs result is not checked; if the folder cannot be created, the FileOutputStream
        // below throws and the method returns null.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File imgFile = new File(appDir, filePath);

        try {
            FileOutputStream out = new FileOutputStream(imgFile);
            // The quality argument has no effect for PNG, which is lossless.
            if (bmp.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                out.close();
            }
            // A non-null Uri is what the download click treats as success.
            Uri uri = UriUtils.getUri(context, null, imgFile);

            // Scanning registers the new file with the media store so it can appear in the gallery
            // the success toast points to.
            updatePhotoAlbum(context, imgFile);
            return uri;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void updatePhotoAlbum(Context context, File file) {
        // Uses the application context and the image/png MIME type; the completion callback does
        // nothing, so the scan result is not observed.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, (path, uri) -> {
            //扫描完成回调
        });
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // removeCallbacksAndMessages(null) drops every pending runnable on this handler, which
        // ends the chain of 500 ms checks started in loadPic.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getContentResId() {
        return com.mobile.auth.R.id.content;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.aop_fragment_detail;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
