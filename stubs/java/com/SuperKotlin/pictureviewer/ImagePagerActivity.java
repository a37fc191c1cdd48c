// Stand-in for the picture viewer library com.SuperKotlin.pictureviewer (not served by any registry).
package com.SuperKotlin.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;

/** Pages through the configured picture URLs, each loaded with Volley; can save the shown one. */
public class ImagePagerActivity extends Activity {
    private static final String EXTRA_CONFIG = "pictureConfig";
    private PictureConfig config;
    private ViewPager pager;
    private TextView indexTxt;
    private RequestQueue queue;

    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (PictureConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        queue = Volley.newRequestQueue(this);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager);
        indexTxt = new TextView(this);
        indexTxt.setTextColor(Color.WHITE);
        indexTxt.setPadding(24, 24, 24, 24);
        root.addView(indexTxt, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (config.needDownload) {
            TextView saveTxt = new TextView(this);
            saveTxt.setText("保存");
            saveTxt.setTextColor(Color.WHITE);
            saveTxt.setPadding(24, 24, 24, 24);
            saveTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
            root.addView(saveTxt, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        }
        setContentView(root);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ImageView img = new ImageView(ImagePagerActivity.this);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                img.setTag(position);
                if (config.placeHolder != 0) img.setImageResource(config.placeHolder);
                queue.add(new ImageRequest(config.list.get(position), new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        img.setImageBitmap(bitmap);
                    }
                }, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ImagePagerActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                    }
                }));
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(config.position);
        showIndex(config.position);
    }

    private void showIndex(int position) {
        indexTxt.setText((position + 1) + "/" + config.list.size());
    }

    /** Writes the shown picture as a JPEG under downloadPath on external storage. */
    private void save() {
        View shown = pager.findViewWithTag(pager.getCurrentItem());
        Drawable d = shown == null ? null : ((ImageView) shown).getDrawable();
        if (!(d instanceof BitmapDrawable)) return;
        File dir = new File(Environment.getExternalStorageDirectory(), config.downloadPath);
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            ((BitmapDrawable) d).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Toast.makeText(this, "已保存到" + file.getPath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }
}
