/*
 * Shows a local image full-screen in a zoomable PhotoView, using the file described by the
 * "kdocData" intent extra, with its name as the title.
 */
package com.telririx.doc.ppt.activity;

import android.view.View;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doclib.data.KdocData;

import java.io.File;

/**
 * 图片预览
 */
public class PicturePreviewActivity extends BaseTopTitleActivity {

    private PhotoView previewImage;

    private KdocData kdocData;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_picture_preview);
    }

    @Override
    public void initViews() {
        super.initViews();
        previewImage = (PhotoView) findViewById(R.id.previewImage);
    }

    @Override
    public void initDatas() {
        kdocData = (KdocData) getIntent().getSerializableExtra("kdocData");
        if(kdocData!=null){
            setTitle(kdocData.getName());
            // The path is basePath + name + "." + format, so basePath must end with a separator:
            // "/docs/" + "a" + "png" gives "/docs/a.png".
            String imageFilePath = kdocData.getBasePath() + kdocData.getName() + "." + kdocData.getFormat();
            // A missing file leaves the view empty, and any load exception is swallowed.
            if(FileUtils.isFileExist(imageFilePath)){
                try{
                    File file = new File(imageFilePath);
                    Glide.with(this).load(file).into(previewImage);
                }catch (Exception e){

                }
            }
        }
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void onClick(View v) {

    }
}
