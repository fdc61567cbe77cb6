/*
 * An ImageView that can paint a colour layer over its image, with helpers that blur bitmaps.
 * fetchBlurredBitmap downloads and decodes an image, then passes it to blurBitmap, which runs
 * RenderScript's intrinsic blur and writes the result back into that same bitmap. showMask and
 * hideMask flip maskVisible and invalidate, so onDraw paints maskColor over the drawn image.
 * setMaskColor does not invalidate, so a new colour appears at the next redraw.
 */
package com.jaltavel.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.BitmapFactory;

import app.util.LogUtil;

@SuppressLint("AppCompatCustomView")
public class GaoSiImageView extends ImageView {

    private String tag = "高斯模糊类";

    private Context context;

    private int maskColor = Color.parseColor("#81FFFFFF"); // 遮罩层背景颜色
    private boolean maskVisible = false; // 默认隐藏

    public GaoSiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void hideMask() {
        maskVisible = false;
        invalidate();
    }

    /**
     * 从网络获取进行模糊处理的bitmap
     * @param src 图片url
     * @param blurPixResize 模糊强度1-25f
     */
    public Bitmap fetchBlurredBitmap(String src, float blurPixResize) {
        // context is set only by the constructor.
        if (context == null) return null;
        InputStream input = null;
        // The download runs on the calling thread, which on Android must not be the main thread.
        try {
          URL url = new URL(src);
          HttpURLConnection connection = (HttpURLConnection) url.openConnection();
          connection.connect();
          input = connection.getInputStream();
          Bitmap bitmap = BitmapFactory.decodeStream(input);
          input.close();

          // If decodeStream returns null, getWidth throws here, and the catch below returns null.
          LogUtil.debug( "高斯模糊--转成BitMap", "width=" + bitmap.getWidth() + "height= " + bitmap.getHeight());

          //进行高斯模糊处理
          return blurBitmap(bitmap,blurPixResize);
        } catch (Exception e) {
          LogUtil.debug("高斯模糊--转成BitMap", "抛异常= " + e + "--errorMsg= " + e.getMessage());
          e.printStackTrace();
          // Closes the stream on the failure path; the success path closed it above.
          if (input != null) {
            try {
              input.close();
            } catch (IOException e1) {
              e1.printStackTrace();
            }
          }
          return null;
        }
     }

    /**
     * Blurs the given bitmap in place and returns the same object. On any failure, such as a
     * radius outside what ScriptIntrinsicBlur accepts (above 0 up to 25), it logs and returns the
     * bitmap unblurred.
     */
    public Bitmap blurBitmap(Bitmap bitmap,float blurPixResize) {
    RenderScript rs = null;
    try {
        // 获取传入bitmap的像素大小
        int inputImgByteCount = bitmap.getByteCount();

        LogUtil.debug(tag,"高斯模糊处理--inputImgByteCount= " + inputImgByteCount);

        rs = RenderScript.create(context);

        Allocation overlayAlloc = Allocation.createFromBitmap(rs, bitmap);

        // A separate output allocation of the same type is needed because the blur reads from the
        // input one.
        Allocation outAlloc = Allocation.createTyped(rs, overlayAlloc.getType());

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        blur.setInput(overlayAlloc);

        blur.setRadius(blurPixResize);

        blur.forEach(outAlloc);

        outAlloc.copyTo(bitmap);
     }catch (Exception e){
        LogUtil.debug("高斯模糊处理抛异常", e + "--msg= " + e.getMessage());
        e.printStackTrace();
     } finally {
        // Releases the RenderScript context on both success and failure.
        if (rs != null) {
            rs.destroy();
        }
     }
     return bitmap;
    }

    // 显示遮罩层
    public void showMask() {
        maskVisible = true;
        invalidate();
    }

    /**
     * The mask is drawn after super so it covers the image.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制遮罩层
        if (maskVisible) {
            canvas.drawColor(maskColor);
        }
    }

    public GaoSiImageView setMaskColor(int color) {
        this.maskColor = color;
        return this; // 支持链式调用，方便使用
    }

}
