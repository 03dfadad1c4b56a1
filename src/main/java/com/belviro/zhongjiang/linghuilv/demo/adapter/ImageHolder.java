/*
 * Holds a RecyclerView row whose whole item view is an image, keeping a typed reference for
 * binding.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageHolder(@NonNull View itemView) {
        super(itemView);
        // The cast needs the item view itself to be an ImageView; any other view throws
        // ClassCastException here.
        imageView = (ImageView) itemView;
    }
}
