/*
 * Shows one image full-screen and closes on tap: initView reads the "path" extra, has Glide load
 * it into the image view, and makes a click on that view finish the activity.
 */
package com.teltezo.yydc.ui.activity;

import android.view.View;
import android.widget.ImageView;

import cn.ibaijian.yydc.R;

import com.bumptech.glide.Glide;

import the.hanlper.base.base.activity.BaseActivity;
import the.hanlper.base.base.presenter.BasePresenter;

public class BigImageActivity extends BaseActivity{

    /**
     * Assigned only by BigImageActivity_ViewBinding; initView dereferences it, so the binding must
     * run first.
     */
    ImageView image;

    String imagePath;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_big_image;
    }

    @Override
    protected void initView(View rootView) {
        imagePath = getIntent().getStringExtra("path");
        Glide.with(this).load(imagePath).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
