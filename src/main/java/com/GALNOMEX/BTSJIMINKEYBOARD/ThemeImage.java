package com.GALNOMEX.BTSJIMINKEYBOARD;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ThemeImage {

    private Context context;
    private String path;
    private Bitmap bitmap;

    private Bitmap readAsset(String path) throws IOException {
        AssetManager assets = context.getAssets();
        InputStream istr = assets.open(path);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return bitmap;
    }

    public ThemeImage(Context ctx, String name) {
        this.path = name;
        this.context = ctx;
        load();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }

    public void load() {
        try {
            this.bitmap = readAsset(this.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
