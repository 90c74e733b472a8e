/*
 * Places particle-effect stickers on a libGDX screen and lets them be hit-tested, moved, zoomed,
 * rotated, hidden and removed. addParticle and removeParticle only queue requests. render drains
 * both queues on the render thread before it draws, so a sticker exists in mParticles only from
 * the next frame on. Each live sticker is a StickyParticleInfo holding its effect, its top-down
 * screen position and per-emitter copies of the emitter ranges as loaded; zoom and rotation
 * rebuild from these copies. mParticles, particleConfig's sticky list and the index in
 * StickyParticleEvent share one numbering, and the add and remove paths update both lists
 * together. Changes are reported over EventBus.
 */
package com.prisanex.wplibrary.effects;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.event.GdxNoStickySelectedEvent;
import com.prisanex.wplibrary.event.StickyParticleAnchorEvent;
import com.prisanex.wplibrary.event.StickyParticleEvent;
import com.prisanex.wplibrary.utils.AssetsUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * mContext, particleConfig and spriteBatch are inherited fields and are not declared in this
 * class; every method that reads them expects create to have run first.
 */
public class GdxStickyParticle extends GdxEffectsLifeCycleImpl {
    /**
     * Per-sticker state. Each ArrayList below holds one entry per emitter, in the order
     * getEmitters() returns them. initEmitter appends to the lists once per emitter, so entry i
     * always belongs to emitter i. The range values are taken after scaleEffect but before zoom
     * and rotation. changeSelectedParticleZoom therefore multiplies these base values, and
     * repeated zooms do not compound.
     */
    public class StickyParticleInfo {
        public ParticleEffect particle = null;

        ArrayList<Float> highMax_XS = new ArrayList<>();
        ArrayList<Float> lowMax_XS = new ArrayList<>();
        ArrayList<Float> highMin_XS = new ArrayList<>();
        ArrayList<Float> lowMin_XS = new ArrayList<>();

        ArrayList<Float> highMax_YS = new ArrayList<>();
        ArrayList<Float> lowMax_YS = new ArrayList<>();
        ArrayList<Float> highMin_YS = new ArrayList<>();
        ArrayList<Float> lowMin_YS = new ArrayList<>();

        ArrayList<Float> highMax_Velocity = new ArrayList<>();
        ArrayList<Float> lowMax_Velocity = new ArrayList<>();
        ArrayList<Float> highMin_Velocity = new ArrayList<>();
        ArrayList<Float> lowMin_Velocity = new ArrayList<>();

        ArrayList<Float> highMax_Wind = new ArrayList<>();
        ArrayList<Float> lowMax_Wind = new ArrayList<>();
        ArrayList<Float> highMin_Wind = new ArrayList<>();
        ArrayList<Float> lowMin_Wind = new ArrayList<>();

        ArrayList<Float> highMax_Gravity = new ArrayList<>();
        ArrayList<Float> lowMax_Gravity = new ArrayList<>();
        ArrayList<Float> highMin_Gravity = new ArrayList<>();
        ArrayList<Float> lowMin_Gravity = new ArrayList<>();

        ArrayList<Float> highMax_span_width = new ArrayList<>();
        ArrayList<Float> lowMax_span_width = new ArrayList<>();
        ArrayList<Float> highMin_span_width = new ArrayList<>();
        ArrayList<Float> lowMin_span_width = new ArrayList<>();

        ArrayList<Float> highMax_span_height = new ArrayList<>();
        ArrayList<Float> lowMax_span_height = new ArrayList<>();
        ArrayList<Float> highMin_span_height = new ArrayList<>();
        ArrayList<Float> lowMin_span_height = new ArrayList<>();

        /**
         * Angle ranges as loaded, before any sticker rotation. Rotation methods compare an
         * emitter's current high-max angle with this value to find how far it has been turned in
         * total.
         */
        ArrayList<Float> first_highMax_span_angle = new ArrayList<>();
        ArrayList<Float> first_lowMax_span_angle = new ArrayList<>();
        ArrayList<Float> first_highMin_span_angle = new ArrayList<>();
        ArrayList<Float> first_lowMin_span_angle = new ArrayList<>();


        /**
         * Direction in degrees, from 0 to 180 because acos is used, from each corner of the
         * sticker frame to the emitter. Only the top-left list is read later, by touchDown and
         * changeSelectedParticleZoom, to move between the frame corner and the sticker position.
         */
        ArrayList<Float> first_left_top_span_angle = new ArrayList<>();
        ArrayList<Float> first_right_top_span_angle = new ArrayList<>();
        ArrayList<Float> first_left_bottom_span_angle = new ArrayList<>();
        ArrayList<Float> first_right_bottom_span_angle = new ArrayList<>();

        /**
         * Screen position measured from the top-left, as touch input is. render flips Y against
         * the screen height when it places the effect.
         */
        int particlePosX = 0;
        public int particlePosY = 0;
        /**
         * Screen height divided by 640, applied once through ParticleEffect.scaleEffect when the
         * sticker is loaded.
         */
        public float scaleEffect = 1.0f;
        /**
         * Horizontal and vertical layout zoom from the last changeSelectedParticleZoom call.
         * touchDown multiplies the frame size by these values, and each StickyParticleEvent
         * reports them.
         */
        float layoutZoomVW = 1.0f;

        float layoutZoomVH = 1.0f;
        /**
         * Total sticker rotation in degrees. It is the all_angle of the last rotation, or the
         * rotation given when the sticker was added.
         */
        float rotate = 0;
        int anchor_type = 0;
        /**
         * While false, render resets the effect every frame instead of drawing it, so nothing
         * stays alive until the flag is set back.
         */
        boolean isShow = true;
    }

    /**
     * Asset folder names of the "Sticker" type. A type-1 request's index selects one of them.
     */
    private String particleKinds[];
    private Handler handler;
    private String path = "particle/";

    private ParticleEffect mParticle;
    /**
     * Pending add requests. render empties this list from the front. Because the list is
     * copy-on-write, an add made while it is being drained does not disturb the reads.
     */
    private List<PutRenderInfo> mPutRenderInfos = new CopyOnWriteArrayList<>();
    /**
     * Pending removals, as indexes into mParticles. They are applied one by one after the pending
     * adds, each against the list as it stands at that moment.
     */
    private List<Integer> mRemoveRenderIndex = new ArrayList<Integer>();
    /**
     * Live stickers in draw order; the last one is drawn on top. Its indexes match
     * particleConfig's sticky list.
     */
    private List<StickyParticleInfo> mParticles = new ArrayList<StickyParticleInfo>();
    private List<PutRenderInfo> mRnderPutRenderInfos = new ArrayList<>();

    /**
     * Queued adds minus accepted removals. While this count is zero, removeParticle ignores
     * requests.
     */
    private int currentRenderParticleCount = 0;
    private boolean mCanDraw = true;
    /**
     * Created on the first add and reused after that. Initial capacity 3, maximum 3.
     */
    private ParticleEffectPool mParticleEffectPool = null;

    /**
     * Last index passed to the select, hide, show, move or rotate methods. It is recorded before
     * the index is checked.
     */
    private int selectIndex = 0;


    @Override
    public void create(Context context, ParticleAllNewConfig particleAllNewConfig, SpriteBatch spriteBatch) {
        super.create(context, particleAllNewConfig, spriteBatch);
        particleKinds = AssetsUtils.queryParticleByType(context, "Sticker");
        mParticle = new ParticleEffect();

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Turning drawing off disposes every sticker at once and empties mParticles. render repeats
     * this each frame while drawing stays off, so a sticker added in the meantime is disposed on
     * the next frame.
     */
    void setCanDraw(boolean canDraw) {
        mCanDraw = canDraw;
        if (!mCanDraw) {
            while (mParticles.size() > 0) {
                GdxStickyParticle.StickyParticleInfo info = mParticles.get(0);
                mParticles.remove(info);
                info.particle.dispose();
            }
        }
    }


    @Override
    public void render() {


        if (!mCanDraw) {
            while (mParticles.size() > 0) {
                StickyParticleInfo info = mParticles.get(0);
                mParticles.remove(info);
                info.particle.dispose();
            }
            return;
        }
        dataLogicGetAndRemove();
        spriteBatch.begin();
        for (int i = 0; i < mParticles.size(); i++) {
            StickyParticleInfo info = mParticles.get(i);
            // The stored Y counts from the top, but libGDX draws from the bottom-left. On a
            // 1920-pixel-high screen, particlePosY 400 is drawn at Y 1520.
            info.particle.setPosition(info.particlePosX, Gdx.graphics.getHeight() - info.particlePosY);
            if (info.isShow == true)
                info.particle.draw(spriteBatch, Gdx.graphics.getDeltaTime());
            else
                info.particle.reset(false);
        }


        spriteBatch.end();

    }


    /**
     * Queues a sticker at the screen centre (mPosX and mPosY stay -1) with zoom 1 and no rotation.
     * For type 1, index picks an entry of particleKinds; for any other type, path names the
     * downloaded effect.
     */
    void addParticle(int index, String path, int type) {
        PutRenderInfo putRenderInfo = new PutRenderInfo();
        putRenderInfo.index = index;
        putRenderInfo.stickyName = path;
        putRenderInfo.type = type;
        mPutRenderInfos.add(putRenderInfo);
        currentRenderParticleCount++;
    }

    /**
     * Queues a sticker from saved StickyInfo, keeping its position, zoom and rotation. A position
     * of -1 still means centred.
     */
    public void addParticle(StickyInfo stickyInfo) {
        PutRenderInfo putRenderInfo = new PutRenderInfo();
        putRenderInfo.index = stickyInfo.particleIndex;
        putRenderInfo.mPosX = stickyInfo.postionX;
        putRenderInfo.mPosY = stickyInfo.postionY;
        putRenderInfo.zoomV = stickyInfo.zoomV;
        putRenderInfo.type = stickyInfo.type;
        putRenderInfo.rotate = stickyInfo.currentDegree;
        putRenderInfo.stickyName = stickyInfo.stickyName;
        mPutRenderInfos.add(putRenderInfo);
        currentRenderParticleCount++;
    }

    /**
     * Returns the live queue itself, not a copy.
     */
    public List<PutRenderInfo> getmPutRenderInfos() {
        return mPutRenderInfos;
    }

    /**
     * Only queues the index. The sticker and its config entry go on the next render. Because
     * removals run in order, a later queued index refers to the list after the earlier removals
     * have shifted it.
     */
    void removeParticle(int index) {
        if (currentRenderParticleCount > 0) {
            mRemoveRenderIndex.add(index);
            currentRenderParticleCount--;
        }
    }


    /**
     * Adds are applied before removals, so a removal index queued in the same frame as an add is
     * resolved against the list that already contains the new sticker.
     */
    private void dataLogicGetAndRemove() {

        int size = mPutRenderInfos.size();
        while (size > 0) {
            PutRenderInfo info = mPutRenderInfos.get(0);
            addStickyParticle(info.index, info.type, info.mPosX, info.mPosY, info.stickyName, info.zoomV, info.rotate);
            // The request is dropped only after addStickyParticle returns. addStickyParticle
            // catches its own exceptions, so a request that fails to load is still dropped and is
            // not retried.
            mPutRenderInfos.remove(0);
            size = mPutRenderInfos.size();
        }


        size = mRemoveRenderIndex.size();
        while (size > 0) {
            int aIndex = mRemoveRenderIndex.get(0);
            // mParticles and the config list are shortened at the same index to keep their
            // numbering aligned.
            mParticles.remove(aIndex).particle.dispose();
            particleConfig.removeStickyParticleInfo(aIndex);
            mRemoveRenderIndex.remove(0);
            size = mRemoveRenderIndex.size();
            // When the last sticker is removed, the sticky function is switched off in the config.
            if(mParticles==null||mParticles.size()==0) particleConfig.setStickyFunctionOpen(false);

        }
    }


    /**
     * Called once per emitter as a sticker is loaded. It records every range the effect file set,
     * computes the frame corner directions, writes the ranges back multiplied by needZoom, and
     * then turns the emitter by the sticker's rotation. Recording comes before the writes so the
     * lists keep the unzoomed values.
     */
    private void initEmitter(ParticleEmitter readEmitter, StickyParticleInfo info, float needZoom, float rotate) {

        float xScale1 = 1.0f, xScale2 = 1.0f, xScale3 = 1.0f, xScale4 = 1.0f;
        xScale1 = readEmitter.getXScale().getHighMax();
        xScale2 = readEmitter.getXScale().getLowMax();
        xScale3 = readEmitter.getXScale().getHighMin();
        xScale4 = readEmitter.getXScale().getLowMin();


        float yScale1 = 1.0f, yScale2 = 1.0f, yScale3 = 1.0f, yScale4 = 1.0f;
        yScale1 = readEmitter.getYScale().getHighMax();
        yScale2 = readEmitter.getYScale().getLowMax();
        yScale3 = readEmitter.getYScale().getHighMin();
        yScale4 = readEmitter.getYScale().getLowMin();


        float velocity1 = 1.0f, velocity2 = 1.0f, velocity3 = 1.0f, velocity4 = 1.0f;
        velocity1 = readEmitter.getVelocity().getHighMax();
        velocity2 = readEmitter.getVelocity().getLowMax();
        velocity3 = readEmitter.getVelocity().getHighMin();
        velocity4 = readEmitter.getVelocity().getLowMin();

        //Wind
        float wind1 = 1.0f, wind2 = 1.0f, wind3 = 1.0f, wind4 = 1.0f;
        wind1 = readEmitter.getWind().getHighMax();
        wind2 = readEmitter.getWind().getLowMax();
        wind3 = readEmitter.getWind().getHighMin();
        wind4 = readEmitter.getWind().getLowMin();

        //Gravity
        float gravity1 = 1.0f, gravity2 = 1.0f, gravity3 = 1.0f, gravity4 = 1.0f;
        gravity1 = readEmitter.getGravity().getHighMax();
        gravity2 = readEmitter.getGravity().getLowMax();
        gravity3 = readEmitter.getGravity().getHighMin();
        gravity4 = readEmitter.getGravity().getLowMin();

        //span_width
        float span_widthHighMax = 1.0f,
                span_widthLowMax = 1.0f,
                span_widthHighMin = 1.0f,
                span_widthLowMin = 1.0f;

        span_widthHighMax = readEmitter.getSpawnWidth().getHighMax();
        span_widthLowMax = readEmitter.getSpawnWidth().getLowMax();

        span_widthHighMin = readEmitter.getSpawnWidth().getHighMin();
        span_widthLowMin = readEmitter.getSpawnWidth().getLowMin();
        //span_height
        float span_heightHighMax = 1.0f,
                span_heightLowMax = 1.0f,
                span_heightHighMin = 1.0f,
                span_heightLowMin = 1.0f;

        span_heightHighMax = readEmitter.getSpawnHeight().getHighMax();
        span_heightLowMax = readEmitter.getSpawnHeight().getLowMax();

        span_heightHighMin = readEmitter.getSpawnHeight().getHighMin();
        span_heightLowMin = readEmitter.getSpawnHeight().getLowMin();


        //angle
        float angleHighMax = 1.0f,
                angleLowMax = 1.0f,
                angleHighMin = 1.0f,
                angleLowMin = 1.0f;

        angleHighMax = readEmitter.getAngle().getHighMax();
        angleLowMax = readEmitter.getAngle().getLowMax();
        angleHighMin = readEmitter.getAngle().getHighMin();
        angleLowMin = readEmitter.getAngle().getLowMin();
        //视觉区域
        float visualAreaHeight = 0.0f, visualAreaWidth = 0.0f, centerX = 0.0f, centerY = 0.0f;


        String sHeight= readEmitter.getVisualAreaHeight();

        if(sHeight!=null&&readEmitter.getVisualAreaWidth()!=null) {

            // The visual area is given in 360 x 640 design units; it is scaled to the screen and
            // padded by 35dp. Without a visual area the frame is the 144dp square that touchDown
            // and addStickyParticle use.
            visualAreaWidth = Float.parseFloat(readEmitter.getVisualAreaWidth())*Gdx.graphics.getWidth()/360f + ConvertUtils.dip2px(mContext, 35);
            // Before the offset is applied, the emitter sits at the centre of the frame, half its
            // width and height from the top-left corner.
            centerX = visualAreaWidth / 2;
            visualAreaHeight = Float.parseFloat(readEmitter.getVisualAreaHeight())*Gdx.graphics.getHeight()/640f + ConvertUtils.dip2px(mContext, 35);
            centerY = visualAreaHeight / 2;
        } else {
            visualAreaWidth = visualAreaHeight = ConvertUtils.dip2px(mContext, 144);
            centerX = visualAreaWidth / 2;
            centerY = visualAreaHeight / 2;
        }
        float offset_x = 0.0f, offset_y = 0.0f;
        if (readEmitter.getOffsetX() != null &&readEmitter.getOffsetY() != null) {
            // Offsets use the same 360 by 640 design scale. With width 1080, an offset of 30
            // becomes 90 pixels.
            offset_x =  Float.parseFloat(readEmitter.getOffsetX())*Gdx.graphics.getWidth()/360f;
            offset_y =  Float.parseFloat(readEmitter.getOffsetY())*Gdx.graphics.getHeight()/640f;
        }

        // A positive offset_x moves the emitter right of the frame centre. A positive offset_y
        // moves it up, which lowers the top-down Y, hence the minus sign.
        centerX += offset_x;
        centerY -= offset_y;
        //左上  一三象限
        double leftTopRadian = Math.acos(centerX / (float) Math.sqrt(centerX * centerX + centerY * centerY));
        float first_left_top_span_angle = (float) Math.toDegrees(leftTopRadian);
        //右上

        double rightTopRadian = Math.acos((centerX - visualAreaWidth) / (float) Math.sqrt((centerX - visualAreaWidth) * (centerX - visualAreaWidth) + centerY * centerY));
        float first_right_top_span_angle = (float) Math.toDegrees(rightTopRadian);
        //左下
        double leftBottomRadian = Math.acos(centerX / (float) Math.sqrt((centerX * centerX + (centerY - visualAreaHeight) * (centerY - visualAreaHeight))));
        float first_left_bottom_span_angle = (float) Math.toDegrees(leftBottomRadian);
        //右下
        double rightBottomRadian = Math.acos((centerX - visualAreaWidth) / (float) Math.sqrt((centerX - visualAreaWidth) * (centerX - visualAreaWidth) + (centerY - visualAreaHeight) * (centerY - visualAreaHeight)));
        float first_right_bottom_span_angle = (float) Math.toDegrees(rightBottomRadian);


        //保存属性，测试后在size重新设置中起作用
        info.highMax_XS.add(xScale1);
        info.lowMax_XS.add(xScale2);
        info.highMin_XS.add(xScale3);
        info.lowMin_XS.add(xScale4);

        info.highMax_YS.add(yScale1);
        info.lowMax_YS.add(yScale2);
        info.highMin_YS.add(yScale3);
        info.lowMin_YS.add(yScale4);

        info.highMax_Velocity.add(velocity1);
        info.lowMax_Velocity.add(velocity2);
        info.highMin_Velocity.add(velocity3);
        info.lowMin_Velocity.add(velocity4);

        //Wind
        info.highMax_Wind.add(wind1);
        info.lowMax_Wind.add(wind2);
        info.highMin_Wind.add(wind3);
        info.lowMin_Wind.add(wind4);

        //Gravity
        info.highMax_Gravity.add(gravity1);
        info.lowMax_Gravity.add(gravity2);
        info.highMin_Gravity.add(gravity3);
        info.lowMin_Gravity.add(gravity4);

        info.highMax_span_width.add(span_widthHighMax);
        info.lowMax_span_width.add(span_widthLowMax);

        info.highMin_span_width.add(span_widthHighMin);
        info.lowMin_span_width.add(span_widthLowMin);

        info.highMax_span_height.add(span_heightHighMax);
        info.lowMax_span_height.add(span_heightLowMax);

        info.highMin_span_height.add(span_heightHighMin);
        info.lowMin_span_height.add(span_heightLowMin);

        info.first_highMax_span_angle.add(angleHighMax);
        info.first_lowMax_span_angle.add(angleLowMax);
        info.first_highMin_span_angle.add(angleHighMin);
        info.first_lowMin_span_angle.add(angleLowMin);

        info.first_left_top_span_angle.add(first_left_top_span_angle);
        info.first_right_top_span_angle.add(first_right_top_span_angle);
        info.first_left_bottom_span_angle.add(first_left_bottom_span_angle);
        info.first_right_bottom_span_angle.add(first_right_bottom_span_angle);


        //设置变量生效

        readEmitter.getXScale().setHigh((xScale3) * needZoom, (xScale1) * needZoom);
        readEmitter.getXScale().setLow((xScale4) * needZoom, (xScale2) * needZoom);

        readEmitter.getYScale().setHigh((yScale3) * needZoom, (yScale1) * needZoom);
        readEmitter.getYScale().setLow((yScale4) * needZoom, (yScale2) * needZoom);

        readEmitter.getVelocity().setHigh((velocity3) * needZoom, (velocity1) * needZoom);
        readEmitter.getVelocity().setLow((velocity4) * needZoom, (velocity2) * needZoom);
        //Wind
        readEmitter.getWind().setHigh((wind3) * needZoom, (wind1) * needZoom);
        readEmitter.getWind().setLow((wind4) * needZoom, (wind2) * needZoom);
        //Gravity
        readEmitter.getGravity().setHigh((gravity3) * needZoom, (gravity1) * needZoom);
        readEmitter.getGravity().setLow((gravity4) * needZoom, (gravity2) * needZoom);


        // Spawn size is scaled by the same factor, so a square spawn area grows with the sticker.
        readEmitter.getSpawnWidth().setHigh((span_widthHighMin) * needZoom, (span_widthHighMax) * needZoom);
        readEmitter.getSpawnWidth().setLow((span_widthLowMin) * needZoom, (span_widthLowMax) * needZoom);

        readEmitter.getSpawnHeight().setHigh((span_heightHighMin) * needZoom, (span_heightHighMax) * needZoom);
        readEmitter.getSpawnHeight().setLow((span_heightLowMin) * needZoom, (span_heightLowMax) * needZoom);


        // Angle and rotation are switched on here so the offsets written by
        // changeSelectedParticleAngel take effect even if the effect file left them off.
        readEmitter.getAngle().setActive(true);
        readEmitter.getRotation().setActive(true);
        // Rotation is applied last, after zoom, so the wind and gravity it turns already carry the
        // zoom. A rotation of 0 returns at once.
        changeSelectedParticleAngel(readEmitter, rotate);


    }

    /**
     * Loads one sticker on the render thread: resolves its folder, fills a pooled effect, scales
     * and rotates it, places it, registers it in particleConfig and mParticles, and posts its
     * frame 200 ms later. For type 1 the path parameter is not used to find the folder.
     */
    private void addStickyParticle(int index, int type, int posX, int posY, String path, float needZoom, float rotate) {
        StickyParticleInfo info = new StickyParticleInfo();
        String folderName = null;
        // For type 1 the folder is the asset folder particle/K for particleKinds[index] K. Other
        // types ask the download manager for the folder of the sticker name with ".p" removed.
        if (type == 1)
            folderName = this.path + particleKinds[index];
        else
            folderName = AmberWallpaperApplication.get().getAppComponent().provideParticleDownloadUnzipManger().getParticleHash4Name(path.replace(".p", ""));
        if (mParticleEffectPool == null) {
            // The pool hands out copies of the empty mParticle template, and load then fills each
            // copy with the emitters from the file.
            mParticleEffectPool = new ParticleEffectPool(mParticle, 3, 3);
        }
        ParticleEffect aParticle = mParticleEffectPool.obtain();
        try {
            if (type == 1) {
                // For a kind K, this reads the asset particle/K/K and takes its images from
                // particle/K/.
                aParticle.load(Gdx.files.internal(folderName + '/' + particleKinds[index]), Gdx.files.internal(this.path + particleKinds[index] + "/"));
                Log.d("GdxWaterPath", "Sticky: " + folderName + '/' + particleKinds[index]);
            }
            else {
                // Downloaded effects are read from external storage under amberPic/zip/ef/F, as
                // the file F.p, where F is the folder name from the download manager.
                aParticle.load(Gdx.files.external("amberPic" + File.separator + "zip" + File.separator + "ef/" + folderName + File.separator + folderName + ".p"), Gdx.files.external("amberPic" + File.separator + "zip" + File.separator + "ef/" + folderName));
            }


            info.particle = aParticle;
            // On a 1920-pixel-high screen the factor is 3.0. scaleEffect runs before initEmitter
            // reads the ranges, so the recorded base values already include this screen scaling.
            info.scaleEffect = Gdx.graphics.getHeight() / 640f;
            info.particle.scaleEffect(info.scaleEffect);
            info.rotate = rotate;
            int visualWidth=0, visualHeight=0, offsetX=0, offsetY=0, emitterX=0, emitterY=0;
            Iterator<ParticleEmitter> iter = aParticle.getEmitters().iterator();
            int indexs = 0;
            while (iter.hasNext()) {
                ParticleEmitter aEmitter = iter.next();
                // Each emitter is prepared with the same zoom and rotation, in list order, which
                // fixes the index order of the StickyParticleInfo lists.
                initEmitter(aEmitter, info, needZoom, rotate);
                // the last emitter's position is reported
                emitterX=(int)aEmitter.getX();
                emitterY=(int)aEmitter.getY();

                // Only the first emitter defines the frame and offset. Here all four attributes
                // must be present and be integer strings for the area form; otherwise the frame
                // falls back to a 144dp square with no offset.
                if (indexs == 0) {
                    if(aEmitter.getVisualAreaHeight()!=null&&aEmitter.getVisualAreaWidth()!=null&&aEmitter.getOffsetX()!=null&&aEmitter.getOffsetY()!=null)
                    {
                        int areaHeight = Integer.parseInt(aEmitter.getVisualAreaHeight());
                        int areaWidth = Integer.parseInt(aEmitter.getVisualAreaWidth());
                        int areaOffsetX = Integer.parseInt(aEmitter.getOffsetX());
                        int areaOffsetY = Integer.parseInt(aEmitter.getOffsetY());
                        visualWidth = (int) (areaWidth*Gdx.graphics.getWidth()/360f) + ConvertUtils.dip2px(mContext, 35);
                        visualHeight = ConvertUtils.dip2px(mContext, 35) + (int) (areaHeight*Gdx.graphics.getHeight()/640f);
                        offsetX = (int) (areaOffsetX*Gdx.graphics.getWidth()/360f);
                        offsetY = (int) (areaOffsetY*Gdx.graphics.getHeight()/640f);
                    }
                    else {
                        visualWidth = ConvertUtils.dip2px(mContext, 144);
                        visualHeight = ConvertUtils.dip2px(mContext, 144);
                    }

                }

                indexs++;

            }
            // -1 means centred. On a 1080 by 1920 screen with offsets 90 and 60, the sticker lands
            // at (630, 900); the Y offset is subtracted because Y counts from the top.
            posX = posX == -1 ? Gdx.graphics.getWidth() / 2+offsetX : posX;
            posY = posY == -1 ? Gdx.graphics.getHeight() / 2 - offsetY : posY;
            // This setPosition is superseded every frame, because render places the effect from
            // particlePosX and the flipped particlePosY.
            aParticle.setPosition(posX, posY);
            info.particlePosX = posX;
            info.particlePosY = posY;

            StickyInfo aInfo=new StickyInfo();
            aInfo.postionX=info.particlePosX;
            aInfo.postionY=info.particlePosY;
            // Positions are also stored as fractions of the screen. X 540 on a 1080-wide screen
            // gives 0.5.
            aInfo.xPercent=aInfo.postionX*1.0f/Gdx.graphics.getWidth();
            aInfo.yPercent=aInfo.postionY*1.0f/Gdx.graphics.getHeight();
            aInfo.stickyName=path;
            aInfo.particleIndex=index;
            aInfo.currentDegree=rotate;
            // The config entry is appended together with the sticker, which keeps both lists at
            // the same index.
            particleConfig.addStickyParticleInfo(aInfo);
            mParticles.add(info);

            // The frame values are frozen now, but the lambda reads info.particlePosX,
            // particlePosY and rotate only when it runs. It therefore reports any move or rotation
            // made during the 200 ms delay.
            final int dvisualWidth=visualWidth;
            final int dvisualHeight=visualHeight;
            final int dOffsetX=offsetX;
            final int dOffsetY=offsetY;
            final int dEmitterX=emitterX;
            final int dEmitterY=emitterY;
            // The sticker's own index, taken when it is added, so stickers added in the same
            // frame each report theirs.
            final int dIndex=mParticles.size() - 1;

            // Posted to the main looper 200 ms later.
            handler.postDelayed(() -> EventBus.getDefault()
                    .post(new StickyParticleEvent(
                            dvisualWidth, dvisualHeight, dOffsetX, dOffsetY, dEmitterX, dEmitterY, info.particlePosX, info.particlePosY, info.rotate, dIndex)), 200);

        } catch (Exception e) {
            // A failure before the two list appends leaves the sticker out of both mParticles and
            // particleConfig. The exception is only printed.
            e.printStackTrace();
        }

    }


    @Override
    public void dispose() {
        for (int i = 0; i < mParticles.size(); i++) {
            StickyParticleInfo info = mParticles.get(i);
            if (info.particle != null) {
                info.particle.dispose();
            }
        }
        if (mParticleEffectPool != null)
            mParticleEffectPool.clear();
    }

    /**
     * Returns the live list, not a copy, so callers see later adds and removals.
     */
    public List<StickyParticleInfo> getmParticles() {
        return mParticles;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        boolean isTouchOtherStickyRect = true;
        for (int i = mParticles.size() - 1; i >= 0; i--) {

            String w, h, x1, y1;
            int visualAreaWidth = 0;
            int visualAreaHeight = 0;
            int emitterOffSetX = 0;
            int emitterOffSetY = 0;

            w = mParticles.get(i).particle.getEmitters().get(0).getVisualAreaWidth();
            h = mParticles.get(i).particle.getEmitters().get(0).getVisualAreaHeight();
            x1 = mParticles.get(i).particle.getEmitters().get(0).getOffsetX();
            y1 = mParticles.get(i).particle.getEmitters().get(0).getOffsetY();

            // Without a visual area, the frame is the 144dp square with no offset, matching
            // addStickyParticle.
            if (w != null && h != null) {
                visualAreaWidth = Integer.parseInt(w);
                visualAreaHeight = Integer.parseInt(h);
                // If either offset fails to parse, both offsets stay 0: X is reset in the catch,
                // and Y is still at its initial 0.
                try {
                    emitterOffSetX = Integer.parseInt(x1);
                    emitterOffSetY = Integer.parseInt(y1);
                } catch (Exception e) {
                    emitterOffSetX = 0;
                }
                visualAreaWidth = (int) (visualAreaWidth * Gdx.graphics.getWidth() / 360f) + ConvertUtils.dip2px(mContext, 35);
                visualAreaHeight = (int) (visualAreaHeight * Gdx.graphics.getHeight() / 640f) + ConvertUtils.dip2px(mContext, 35);
                emitterOffSetX = (int) (emitterOffSetX * Gdx.graphics.getWidth() / 360f);
                emitterOffSetY = (int) (emitterOffSetY * Gdx.graphics.getHeight() / 640f);
            } else {
                visualAreaWidth = ConvertUtils.dip2px(mContext, 144);
                visualAreaHeight = ConvertUtils.dip2px(mContext, 144);
                emitterOffSetX = 0;
                emitterOffSetY = 0;
            }


            int posX = mParticles.get(i).particlePosX;
            int posY = mParticles.get(i).particlePosY;
            // width / visualAreaWidth equals layoutZoomVW, so the distances below shrink or grow
            // with the layout zoom.
            float width = visualAreaWidth * mParticles.get(i).layoutZoomVW;
            float hight = visualAreaHeight * mParticles.get(i).layoutZoomVH;

            // Horizontal and vertical distance from the frame's top-left corner to the emitter.
            // For a 600-pixel-wide frame with no offset and zoom 1, disTantce_x is 300.
            int disTantce_x = (int) ((emitterOffSetX + visualAreaWidth / 2f) / visualAreaWidth * width);
            int disTantce_y = (int) ((visualAreaHeight / 2f - emitterOffSetY) / visualAreaHeight * hight);
            ArrayList<Float> arrayList = mParticles.get(i).first_left_top_span_angle;
            float rotate = mParticles.get(i).rotate;
            float distance = (float) Math.sqrt(disTantce_x * disTantce_x + disTantce_y * disTantce_y);

            // touch point rotated back into the sticker's unrotated frame
            PointF mTempChanged = calculateRotatePoint(x, y, mParticles.get(i).particlePosX, mParticles.get(i).particlePosY, -rotate);
            float xTemp = mTempChanged.x;
            float yTemp = mTempChanged.y;

            // Steps back from the sticker position along the stored top-left corner direction to
            // find the frame's corner. For a 600 by 600 frame with no offset, the distance is
            // about 424 at 45 degrees, so the corner is 300 left and 300 above the position.
            float xChanged = (float) (mParticles.get(i).particlePosX - Math.cos(Math.toRadians(arrayList.get(0))) * distance);
            float yChanged = (float) (mParticles.get(i).particlePosY - Math.sin(Math.toRadians(arrayList.get(0))) * distance);

            // Touch coordinates and particlePos values both count Y from the top, so the rectangle
            // and the point share one frame without flipping.
            Rect rect = new Rect((int) xChanged, (int) yChanged, (int) (xChanged + width), (int) (yChanged + hight));
            // Coordinates are truncated to ints. Rect.contains counts the left and top edges as
            // inside and the right and bottom edges as outside.
            boolean isTouchStickyRect = rect.contains((int) xTemp, (int) yTemp);
            Log.e("TOUCH", "touchDown:   x:" + x + "    y:" + y + "      " + isTouchStickyRect);
            if (isTouchStickyRect) {
                isTouchOtherStickyRect = false;
                // The event carries the unzoomed frame size together with the layout zooms, the
                // first emitter's position and this sticker's index.
                StickyParticleEvent event = new StickyParticleEvent(visualAreaWidth, visualAreaHeight, emitterOffSetX, emitterOffSetY, (int) (mParticles.get(i).particle.getEmitters().get(0).getX()), (int) (mParticles.get(i).particle.getEmitters().get(0).getY()), mParticles.get(i).particlePosX, mParticles.get(i).particlePosY, mParticles.get(i).rotate, i);
                event.setLayoutZoomVW(mParticles.get(i).layoutZoomVW);
                event.setLayoutZoomVH(mParticles.get(i).layoutZoomVH);

                EventBus.getDefault().post(event);
                // Only the topmost hit is reported.
                break;
            }
        }
        if (isTouchOtherStickyRect) {
            EventBus.getDefault().post(new GdxNoStickySelectedEvent());
        }
        // The touch is always consumed, hit or miss.
        return true;
    }


    /**
     * Rotates (x, y) about (centerX, centerY) by rotate degrees. Because screen Y points down, a
     * positive angle turns clockwise on screen. Rotating (10, 0) about the origin by 90 gives (0,
     * 10).
     */
    private PointF calculateRotatePoint(float x, float y, float centerX, float centerY, float rotate) {
        PointF rotatePoint = new PointF();
        double sin = Math.sin(Math.toRadians(rotate));
        double cos = Math.cos(Math.toRadians(rotate));

        rotatePoint.x = (float) (centerX + (x - centerX) * cos - (y - centerY) * sin);
        rotatePoint.y = (float) (centerY + (x - centerX) * sin + (y - centerY) * cos);
        return rotatePoint;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return true;
    }

    void changeFrameOffset(int index, int newWidth, int newHeight, int x, int y, int visualAreaWidth, int visualAreaHeight) {
        if (index < 0 || particleConfig.getStickyOutputInfos().get(index).stickyName == null || index >= mParticles.size()) {
            return;
        }
        GdxStickyParticle.StickyParticleInfo info = mParticles.get(index);

    }

    /**
     * Applies a new zoom to every emitter of the sticker at index, rebuilding each range from the
     * recorded base values times zoomV. It then recomputes the sticker position from the anchor
     * offsetX and offsetY and the new width and height, updates the config entry, and posts a
     * StickyParticleAnchorEvent. layoutZoomVW and layoutZoomVH are stored for touchDown.
     */
    void changeSelectedParticleZoom(int index, final float zoomV, int visualAreaWidth, int visualAreaHeight, float layoutZoomVW, float layoutZoomVH, int height, int width,
                                    int offsetX, int offsetY) {

        // index must be valid in particleConfig's sticky list, because that entry's name is read
        // before index is compared with mParticles.size(). A negative index or a null sticker name
        // returns without change.
        if (index < 0 || particleConfig.getStickyOutputInfos().get(index).stickyName == null || index >= mParticles.size()) {
            return;
        }

        StickyParticleInfo info = mParticles.get(index);
        Array<ParticleEmitter> emitters = info.particle.getEmitters();

        for (int i = 0; i < info.particle.getEmitters().size; i++) {
            ParticleEmitter aEmitter = info.particle.getEmitters().get(i);
            aEmitter.getXScale().setLow(info.lowMin_XS.get(i) * zoomV, info.lowMax_XS.get(i) * zoomV);
            aEmitter.getXScale().setHigh(info.highMin_XS.get(i) * zoomV, info.highMax_XS.get(i) * zoomV);
            aEmitter.getYScale().setLow(info.lowMin_YS.get(i) * zoomV, info.lowMax_YS.get(i) * zoomV);
            aEmitter.getYScale().setHigh(info.highMin_YS.get(i) * zoomV, info.highMax_YS.get(i) * zoomV);
            aEmitter.getVelocity().setHigh(info.highMin_Velocity.get(i) * zoomV, info.highMax_Velocity.get(i) * zoomV);
            aEmitter.getVelocity().setLow(info.lowMin_Velocity.get(i) * zoomV, info.lowMax_Velocity.get(i) * zoomV);
            // Wind and gravity keep the sticker's rotation: each range bound is turned as a
            // (wind, gravity) vector by info.rotate, as changeSelectedParticleAngel turns it.
            float cos = (float) Math.cos(Math.toRadians(info.rotate)), sin = (float) Math.sin(Math.toRadians(info.rotate));
            aEmitter.getWind().setHigh((info.highMin_Wind.get(i) * cos + info.highMin_Gravity.get(i) * sin) * zoomV, (info.highMax_Wind.get(i) * cos + info.highMax_Gravity.get(i) * sin) * zoomV);
            aEmitter.getWind().setLow((info.lowMin_Wind.get(i) * cos + info.lowMin_Gravity.get(i) * sin) * zoomV, (info.lowMax_Wind.get(i) * cos + info.lowMax_Gravity.get(i) * sin) * zoomV);
            aEmitter.getGravity().setHigh((info.highMin_Gravity.get(i) * cos - info.highMin_Wind.get(i) * sin) * zoomV, (info.highMax_Gravity.get(i) * cos - info.highMax_Wind.get(i) * sin) * zoomV);
            aEmitter.getGravity().setLow((info.lowMin_Gravity.get(i) * cos - info.lowMin_Wind.get(i) * sin) * zoomV, (info.lowMax_Gravity.get(i) * cos - info.lowMax_Wind.get(i) * sin) * zoomV);

            // span_angle is how far the emitter has been turned since loading. A high-max angle
            // loaded at 90 and now at 60 gives -30.
            float firstHighMax = info.first_highMax_span_angle.get(i);
            float nowHighMax = aEmitter.getAngle().getHighMax();
            float span_angle = nowHighMax - firstHighMax;
            String shape = aEmitter.getSpawnShape().getShape().name();
            // The names compared are the lowercase libGDX SpawnShape names. Point and ellipse
            // shapes keep their spawn size untouched.
            if (shape.equals("line")) {
                // Line spawns are rebuilt from the base width and height lengths times zoomV,
                // split along the turned direction.
                changeLineEmitter(aEmitter, span_angle, zoomV, info.highMax_span_width.get(i), info.highMin_span_width.get(i), info.highMax_span_height.get(i), info.highMin_span_height.get(i)
                        , info.lowMax_span_width.get(i), info.lowMin_span_width.get(i), info.lowMax_span_height.get(i), info.lowMin_span_height.get(i));

            } else if (shape.equals("square")) {
                aEmitter.getSpawnWidth().setHigh(info.highMin_span_width.get(i) * zoomV, info.highMax_span_width.get(i) * zoomV);
                aEmitter.getSpawnWidth().setLow(info.lowMin_span_width.get(i) * zoomV, info.lowMax_span_width.get(i) * zoomV);

                aEmitter.getSpawnHeight().setHigh(info.highMin_span_height.get(i) * zoomV, info.highMax_span_height.get(i) * zoomV);
                aEmitter.getSpawnHeight().setLow(info.lowMin_span_height.get(i) * zoomV, info.lowMax_span_height.get(i) * zoomV);

            }
        }

        float rotate = info.rotate;
        // The first emitter's visual area and both offsets; parseFloat is applied to them
        // directly. Without a visual area the frame is the 144dp square with no offset, as in
        // touchDown.
        boolean hasVisualArea = emitters.get(0).getVisualAreaWidth() != null && emitters.get(0).getVisualAreaHeight() != null;
        float visualWidth = hasVisualArea ? Float.parseFloat(emitters.get(0).getVisualAreaWidth()) * Gdx.graphics.getWidth() / 360f + ConvertUtils.dip2px(mContext, 35) : ConvertUtils.dip2px(mContext, 144);
        float visualHeight = hasVisualArea ? Float.parseFloat(emitters.get(0).getVisualAreaHeight()) * Gdx.graphics.getHeight() / 640f + ConvertUtils.dip2px(mContext, 35) : ConvertUtils.dip2px(mContext, 144);
        float emitterOffsetX = hasVisualArea ? Float.parseFloat(emitters.get(0).getOffsetX()) * Gdx.graphics.getWidth() / 360f : 0;
        float emitterOffsetY = hasVisualArea ? Float.parseFloat(emitters.get(0).getOffsetY()) * Gdx.graphics.getHeight() / 640f : 0;

        // Distance from the frame's top-left corner to the emitter at the new size. With width
        // 600, visualWidth 400 and no offset, disTantce_x is 600 × 0.5 = 300.
        int disTantce_x = (int) (width * ((visualWidth / 2 + emitterOffsetX) / visualWidth));
        int disTantce_y = (int) (height * ((visualHeight / 2 - emitterOffsetY) / visualHeight));
        float distance = (float) Math.sqrt(disTantce_x * disTantce_x + disTantce_y * disTantce_y);

        ArrayList<Float> angle = info.first_left_top_span_angle;
        // Inverse of the corner step in touchDown: from the anchor (offsetX, offsetY), the sticker
        // lies distance away along its rotation plus the stored corner angle. For anchor (100,
        // 200), distance 424, corner angle 45 and rotation 0, the position is about (400, 500).
        info.particlePosX = (int) (offsetX + distance * Math.cos(Math.toRadians(rotate + angle.get(0))));
        info.particlePosY = (int) (offsetY + distance * Math.sin(Math.toRadians(rotate + angle.get(0))));

        info.layoutZoomVW = layoutZoomVW;
        info.layoutZoomVH = layoutZoomVH;

        // The config entry at the same index mirrors the new position and zoom, including its
        // screen fractions.
        StickyInfo aInfo=particleConfig.getStickyOutputInfos().get(index);
        if(aInfo!=null)
        {
            aInfo.postionX=info.particlePosX;
            aInfo.postionY=info.particlePosY;
            aInfo.zoomV=zoomV;
            aInfo.xPercent=aInfo.postionX*1.0f/Gdx.graphics.getWidth();
            aInfo.yPercent=aInfo.postionY*1.0f/Gdx.graphics.getHeight();
        }
        // The event reports the new position, the unzoomed frame size truncated to ints, and the
        // layout zooms.
        StickyParticleAnchorEvent event = new StickyParticleAnchorEvent(info.particlePosX, info.particlePosY, (int) visualWidth, (int) visualHeight, info.layoutZoomVW, info.layoutZoomVH);
        EventBus.getDefault().post(event);

    }

    /**
     * Moves the sticker at index by (x, y) pixels in top-down screen coordinates. It then posts a
     * StickyParticleEvent with its frame and mirrors the same shift into the config entry. The
     * index check follows the same order as in changeSelectedParticleZoom.
     */
    void changeSelectedParticleCenterOffset(int index, int x, int y) {
        selectIndex = index;
        if (index < 0 || particleConfig.getStickyOutputInfos().get(index).stickyName == null || index >= mParticles.size()) {
            return;
        }
        StickyParticleInfo info = mParticles.get(index);

        if (info != null) {
            info.particlePosX += x;
            info.particlePosY += y;

            String w, h, x1, y1;
            int visualAreaWidth = 0;
            int visualAreaHeight = 0;
            int emitterOffSetX = 0;
            int emitterOffSetY = 0;

            w = info.particle.getEmitters().get(0).getVisualAreaWidth();
            h = info.particle.getEmitters().get(0).getVisualAreaHeight();
            x1 = info.particle.getEmitters().get(0).getOffsetX();
            y1 = info.particle.getEmitters().get(0).getOffsetY();

            if (w != null && h != null) {
                visualAreaWidth = Integer.parseInt(w);
                visualAreaHeight = Integer.parseInt(h);
                try {
                    emitterOffSetX = Integer.parseInt(x1);
                    emitterOffSetY = Integer.parseInt(y1);
                } catch (Exception e) {
                    emitterOffSetX = 0;
                }
                visualAreaWidth = (int) (visualAreaWidth * Gdx.graphics.getWidth() / 360f) + ConvertUtils.dip2px(mContext, 35);
                visualAreaHeight = (int) (visualAreaHeight * Gdx.graphics.getHeight() / 640f) + ConvertUtils.dip2px(mContext, 35);
                emitterOffSetX = (int) (emitterOffSetX * Gdx.graphics.getWidth() / 360f);
                emitterOffSetY = (int) (emitterOffSetY * Gdx.graphics.getHeight() / 640f);
            } else {
                // In this method, a sticker without a visual area reports a zero frame and zero
                // offsets.
                visualAreaWidth = 0;
                visualAreaHeight = 0;
                emitterOffSetX = 0;
                emitterOffSetY = 0;
            }
            StickyParticleEvent event = new StickyParticleEvent(visualAreaWidth, visualAreaHeight, emitterOffSetX, emitterOffSetY, (int) (info.particle.getEmitters().get(0).getX()), (int) (info.particle.getEmitters().get(0).getY()), info.particlePosX, info.particlePosY, info.rotate, index);
            event.setLayoutZoomVW(info.layoutZoomVW);
            event.setLayoutZoomVH(info.layoutZoomVH);
            EventBus.getDefault().post(event);
        }
        // The config entry is shifted by the same delta, so it stays equal to particlePosX and
        // particlePosY if it was equal before the move.
        StickyInfo aInfo=particleConfig.getStickyOutputInfos().get(index);
        if(aInfo!=null)
        {
            aInfo.postionY+=y;
            aInfo.postionX+=x;
            aInfo.xPercent=aInfo.postionX*1.0f/Gdx.graphics.getWidth();
            aInfo.yPercent=aInfo.postionY*1.0f/Gdx.graphics.getHeight();
        }


    }


    /**
     * Hiding only clears isShow. render then resets the effect each frame, so the sticker keeps
     * its list slot and index.
     */
    void hideStickySelectIndex(int index) {
        selectIndex = index;
        if (index < 0 || particleConfig.getStickyOutputInfos().get(index).stickyName == null || index >= mParticles.size())
            return;
        StickyParticleInfo info = mParticles.get(index);
        info.isShow = false;
    }

    /**
     * Showing sets isShow again. The effect restarts from the reset state left by render.
     */
    void showStickySelectIndex(int index) {
        selectIndex = index;
        if (index < 0 || particleConfig.getStickyOutputInfos().get(index).stickyName == null || index >= mParticles.size())
            return;
        StickyParticleInfo info = mParticles.get(index);
        info.isShow = true;
    }

    /**
     * 计算风速，重力的角度
     *
     * @param distance mX，mY对应的距离
     * @return 角度
     */
    private float calculateWindGravityAngle(float mX, float mY, float distance) {
        float angle = 0;

        if (mX == 0 && mY == 0) {
            return -1;
        } else if (mX == 0) {
            angle = mY > 0 ? 90 : 270;
        } else if (mY == 0) {
            angle = mX > 0 ? 0 : 180;
        } else {
            angle = (float) Math.toDegrees(Math.acos((mX * mX + distance * distance - mY * mY) / (2 * distance * mX)));
            // Inside this branch mX is never 0, so the test is true exactly when mY < 0.
            if (mX < 0 && mY < 0 || mX > 0 && mY < 0) {
                angle = 360 - angle;
            }
        }
        return angle;
    }

    /**
     * Turns one emitter by angle degrees, as used at load time. The angle and rotation ranges are
     * shifted. Each (wind, gravity) pair of range bounds is rotated as a vector. Multi-keyframe
     * wind and gravity curves are resampled and refitted to the new ranges. A line spawn is turned
     * as well. Subtracting angle turns the emission clockwise in libGDX's counter-clockwise
     * degrees.
     */
    void changeSelectedParticleAngel(ParticleEmitter selectedParticlEmitter, float angle) {
        if (angle == 0.0f) return;

        float preHighMax_Angle = selectedParticlEmitter.getAngle().getHighMax();
        selectedParticlEmitter.getAngle().setActive(true);
        selectedParticlEmitter.getRotation().setActive(true);
        selectedParticlEmitter.getAngle().setHigh(selectedParticlEmitter.getAngle().getHighMin() - angle, selectedParticlEmitter.getAngle().getHighMax() - angle);
        selectedParticlEmitter.getAngle().setLow(selectedParticlEmitter.getAngle().getLowMin() - angle, selectedParticlEmitter.getAngle().getLowMax() - angle);
        selectedParticlEmitter.getRotation().setHigh(selectedParticlEmitter.getRotation().getHighMin() - angle, selectedParticlEmitter.getRotation().getHighMax() - angle);
        selectedParticlEmitter.getRotation().setLow(selectedParticlEmitter.getRotation().getLowMin() - angle, selectedParticlEmitter.getRotation().getLowMax() - angle);
        // The change in high-max angle, which is -angle apart from float rounding.
        float spawnAngle = selectedParticlEmitter.getAngle().getHighMax() - preHighMax_Angle;

        // The bounds are paired by position: 1 is high max, 2 is high min, 3 is low min and 4 is
        // low max, for both wind and gravity. Later range spans use high max minus low max.
        float windx1 = 0, windx2 = 0, windx3 = 0, windx4 = 0;
        windx1 = selectedParticlEmitter.getWind().getHighMax();
        windx2 = selectedParticlEmitter.getWind().getHighMin();
        windx3 = selectedParticlEmitter.getWind().getLowMin();
        windx4 = selectedParticlEmitter.getWind().getLowMax();


        float gravityy1 = 1, gravityy2 = 1, gravityy3 = 1, gravityy4 = 1;
        gravityy1 = selectedParticlEmitter.getGravity().getHighMax();
        gravityy2 = selectedParticlEmitter.getGravity().getHighMin();
        gravityy3 = selectedParticlEmitter.getGravity().getLowMin();
        gravityy4 = selectedParticlEmitter.getGravity().getLowMax();


        float[] windTimeline, windScaling, gravityTimeLine, gravityScaling;
        windTimeline = selectedParticlEmitter.getWind().getTimeline();
        windScaling = selectedParticlEmitter.getWind().getScaling();
        gravityTimeLine = selectedParticlEmitter.getGravity().getTimeline();
        gravityScaling = selectedParticlEmitter.getGravity().getScaling();

        float[] midVelocity = new float[0];     //保存，角度变化后的风速值
        float[] angleWindGravity = new float[0];//保存，角度变化后的风速加重力合成的风速问题
        // Resampling runs only when a curve has more than one keyframe. Constant curves skip
        // straight to rotating the four range vectors.
        if (windTimeline.length > 1 || gravityTimeLine.length > 1) {
            // Both curves move onto one merged timeline so that wind and gravity can be combined
            // keyframe by keyframe. For example, wind times [0, 0.5, 1] and gravity times [0, 1]
            // merge to [0, 0.5, 1].
            float[] newTimeline = sortTwoSortedArray(windTimeline, gravityTimeLine);
            float[] gravityNewScaling = new float[newTimeline.length];


            // A later merged time past gravity's last entry takes its last scaling; any other lies
            // after gravityTimeLine[0], so that prevGravity and intervelGravity index inside the
            // array. The wind curve is resampled the same way.
            gravityNewScaling[0] = gravityScaling[0];//起点一致，直接赋值
            for (int i = 1; i < newTimeline.length; i++) {
                // A curve with a single keyframe at scaling 1 is flat, so it stays 1 at every
                // merged time.
                if (gravityScaling.length == 1 && gravityScaling[0] == 1.0f) {
                    gravityNewScaling[i] = 1;
                    continue;
                }
                float time = newTimeline[i];
                //a落在ytime的那个区间
                int intervelGravity = timeLineInterval(time, gravityTimeLine);
                // Past its last keyframe (always, for a single keyframe) the curve stays at
                // its last scaling.
                if (intervelGravity == gravityTimeLine.length) {
                    gravityNewScaling[i] = gravityScaling[gravityScaling.length - 1];
                    continue;
                }

                int prevGravity = intervelGravity - 1;
                float gx1 = gravityTimeLine[prevGravity];
                float gy1 = gravityScaling[prevGravity];

                float gx2 = gravityTimeLine[intervelGravity];
                float gy2 = gravityScaling[intervelGravity];

                // Linear interpolation between keyframes (gx1, gy1) and (gx2, gy2) at time. For
                // points (0, 0) and (1, 1) at time 0.5, this gives 0.5. abs keeps the result
                // non-negative.
                float ganswer = ((gy1 - gy2) * time - (gy1 * gx2 - gx1 * gy2)) / (gx1 - gx2);
                gravityNewScaling[i] = Math.abs(ganswer);

            }

            // Gravity now uses the merged timeline. Wind is given the same one below, so both
            // scaling arrays have equal length.
            selectedParticlEmitter.getGravity().setTimeline(newTimeline);
            selectedParticlEmitter.getGravity().setScaling(gravityNewScaling);


            float[] windNewScaling = new float[newTimeline.length];
            windNewScaling[0] = windScaling[0];//起点一致，直接赋值
            for (int i = 1; i < newTimeline.length; i++) {
                if (windScaling.length == 1 && windScaling[0] == 1.0f) {
                    windNewScaling[i] = 1;
                    continue;
                }
                float time = newTimeline[i];
                //a落在ytime的那个区间
                int intervelWind = timeLineInterval(time, windTimeline);
                if (intervelWind == windTimeline.length) {
                    windNewScaling[i] = windScaling[windScaling.length - 1];
                    continue;
                }

                int prevWind = intervelWind - 1;

                float x1 = windTimeline[prevWind];
                float y1 = windScaling[prevWind];

                float x2 = windTimeline[intervelWind];
                float y2 = windScaling[intervelWind];

                float answer = ((y1 - y2) * time - (y1 * x2 - x1 * y2)) / (x1 - x2);
                // Same interpolation as for gravity. For wind points (0, 1) and (1, 0) at time
                // 0.25, the result is 0.75.
                windNewScaling[i] = Math.abs(answer);

            }
            selectedParticlEmitter.getWind().setTimeline(newTimeline);
            selectedParticlEmitter.getWind().setScaling(windNewScaling);

            /****************gravity和windy相加求出结果*****************/
            float windyAdd = windx1 - windx4;      //windy[]变化范围
            float gravityAdd = gravityy1 - gravityy4;
            midVelocity = new float[windNewScaling.length];
            angleWindGravity = new float[windNewScaling.length];
            for (int i = 0; i < windNewScaling.length; i++) {
                //风速
                float answerY1 = windNewScaling[i] * windyAdd + windx4;     //scaling * 变化范围 + 低的范围值
                //重力
                float answerGravity = gravityNewScaling[i] * gravityAdd + gravityy4;

                // The length and direction of the combined (wind, gravity) vector at each keyframe
                // are kept, so the keyframe can be rotated by angle after the ranges change.
                midVelocity[i] = (float) Math.sqrt(answerY1 * answerY1 + answerGravity * answerGravity);
                angleWindGravity[i] = calculateWindGravityAngle(answerY1, answerGravity, midVelocity[i]);
            }
        }


        /**********************风速和重力合成速度********************************/
        float randomWind1, randomWind2, randomWind3, randomWind4;
        // Each bound pair is treated as one vector and split back into wind and gravity after
        // turning. For wind 3 and gravity 4: length 5, direction about 53.13 degrees. Turned by
        // 90, this gives wind 4 and gravity −3.
        randomWind1 = (float) Math.sqrt(windx1 * windx1 + gravityy1 * gravityy1);
        randomWind2 = (float) Math.sqrt(windx2 * windx2 + gravityy2 * gravityy2);
        randomWind3 = (float) Math.sqrt(windx3 * windx3 + gravityy3 * gravityy3);
        randomWind4 = (float) Math.sqrt(windx4 * windx4 + gravityy4 * gravityy4);

        float randomWindAngle1, randomWindAngle2, randomWindAngle3, randomWindAngle4;
        randomWindAngle1 = calculateWindGravityAngle(windx1, gravityy1, randomWind1);
        randomWindAngle2 = calculateWindGravityAngle(windx2, gravityy2, randomWind2);
        randomWindAngle3 = calculateWindGravityAngle(windx3, gravityy3, randomWind3);
        randomWindAngle4 = calculateWindGravityAngle(windx4, gravityy4, randomWind4);
        // The ranges are rewritten unless every pair is the zero vector, that is, unless all four
        // directions are -1.
        if (randomWindAngle1 != -1 || randomWindAngle2 != -1 || randomWindAngle3 != -1 || randomWindAngle4 != -1) {

            // cos and sin accept negative degrees, so only values of 360 or more are wrapped.
            randomWindAngle1 = randomWindAngle1 - angle;
            if (randomWindAngle1 >= 360) {
                randomWindAngle1 = randomWindAngle1 - 360;
            }
            randomWindAngle2 = randomWindAngle2 - angle;
            if (randomWindAngle2 >= 360) {
                randomWindAngle2 = randomWindAngle2 - 360;
            }
            randomWindAngle3 = randomWindAngle3 - angle;
            if (randomWindAngle3 >= 360) {
                randomWindAngle3 = randomWindAngle3 - 360;
            }
            randomWindAngle4 = randomWindAngle4 - angle;
            if (randomWindAngle4 >= 360) {
                randomWindAngle4 = randomWindAngle4 - 360;
            }
            double aAngle1 = Math.toRadians(randomWindAngle1);
            double aAngle2 = Math.toRadians(randomWindAngle2);
            double aAngle3 = Math.toRadians(randomWindAngle3);
            double aAngle4 = Math.toRadians(randomWindAngle4);

            double newWind1x = Math.cos(aAngle1);
            double newWind2x = Math.cos(aAngle2);
            double newWind3x = Math.cos(aAngle3);
            double newWind4x = Math.cos(aAngle4);
            windx1 = (float) (randomWind1 * newWind1x);
            windx2 = (float) (randomWind2 * newWind2x);
            windx3 = (float) (randomWind3 * newWind3x);
            windx4 = (float) (randomWind4 * newWind4x);


            gravityy1 = (float) (randomWind1 * Math.sin(aAngle1));
            gravityy2 = (float) (randomWind2 * Math.sin(aAngle2));
            gravityy3 = (float) (randomWind3 * Math.sin(aAngle3));
            gravityy4 = (float) (randomWind4 * Math.sin(aAngle4));


            selectedParticlEmitter.getWind().setActive(true);

            // The minimum comes first: high min, then high max, and likewise for the low bounds.
            selectedParticlEmitter.getWind().setHigh(windx2, windx1);
            selectedParticlEmitter.getWind().setLow(windx3, windx4);

            selectedParticlEmitter.getGravity().setActive(true);
            selectedParticlEmitter.getGravity().setHigh(gravityy2, gravityy1);
            selectedParticlEmitter.getGravity().setLow(gravityy3, gravityy4);

            // Each rotated keyframe vector is projected back onto the new ranges as a scaling. The
            // arrays are the emitter's current scalings on the merged timeline, and they are
            // written index by index.
            if (windTimeline.length > 1 || gravityTimeLine.length > 1) {
                /****************gravity和windy相加求出结果*****************/
                float windyAdd1 = windx1 - windx4;      //windy[]变化范围
                float gravityAdd1 = gravityy1 - gravityy4;

                float[] newWindScaling = selectedParticlEmitter.getWind().getScaling();
                float[] newGravityScaling = selectedParticlEmitter.getGravity().getScaling();
                for (int i = 0; i < midVelocity.length; i++) {
                    float newAngle = angleWindGravity[i] - angle;
                    if (newAngle >= 360) {
                        newAngle = newAngle - 360;
                    }
                    double newAngleRandian = Math.toRadians(newAngle);

                    float windTemp = (float) (Math.cos(newAngleRandian) * midVelocity[i]);
                    float gravityTemp = (float) (Math.sin(newAngleRandian) * midVelocity[i]);
                    // The scaling is the offset from the new low max divided by the new span. With
                    // low max 4, high max 10 and a wind value of 7, it is 0.5. The absolute value
                    // is taken and capped at 1.
                    float wA = (windTemp - windx4) / windyAdd1;
                    newWindScaling[i] = Math.abs(wA) > 1 ? 1 : Math.abs(wA);


                    float gA = (gravityTemp - gravityy4) / gravityAdd1;
                    newGravityScaling[i] = Math.abs(gA) > 1 ? 1 : Math.abs(gA);
                }
                selectedParticlEmitter.getWind().setScaling(newWindScaling);
                selectedParticlEmitter.getGravity().setScaling(newGravityScaling);
            }


        }


        // A line spawn is turned by the same change. needzoom −1 keeps its current length, because
        // the widths passed already include the zoom.
        String shape = selectedParticlEmitter.getSpawnShape().getShape().name();
        if (shape.equals("line")) {
            changeLineEmitter(selectedParticlEmitter, spawnAngle, -1f, selectedParticlEmitter.getSpawnWidth().getHighMax(), selectedParticlEmitter.getSpawnWidth().getHighMin(),
                    selectedParticlEmitter.getSpawnHeight().getHighMax(), selectedParticlEmitter.getSpawnHeight().getHighMin(),
                    selectedParticlEmitter.getSpawnWidth().getLowMax(), selectedParticlEmitter.getSpawnWidth().getLowMin(),
                    selectedParticlEmitter.getSpawnHeight().getLowMax(), selectedParticlEmitter.getSpawnHeight().getLowMin());
        }

    }

    /**
     * Rotates the sticker at index by angle degrees about (pivotX, pivotY), and stores all_angle
     * as its total rotation. The position moves around the pivot and is mirrored into the config
     * entry. Every emitter is then turned with the same steps as the single-emitter version.
     * Finally the effect is reset so particles already emitted do not keep the old direction.
     */
    void changeSelectedParticleAngel(int index, float angle, float all_angle, float pivotX, float pivotY) {
        selectIndex = index;
        if (index < 0 || particleConfig.getStickyOutputInfos().get(index).stickyName == null || index >= mParticles.size()) {
            return;
        }
        StickyParticleInfo info = mParticles.get(index);
        info.rotate = all_angle;
        Array<ParticleEmitter> selectedParticleEmitters = info.particle.getEmitters();
        // The sticker's position is carried around the pivot. Rotating (110, 100) about (100, 100)
        // by 90 gives (100, 110).
        PointF newPointF = calculateRotatePoint(info.particlePosX, info.particlePosY, pivotX, pivotY, angle);
        info.particlePosX = (int) newPointF.x;
        info.particlePosY = (int) newPointF.y;

        StickyInfo aInfo=particleConfig.getStickyOutputInfos().get(index);
        if(aInfo!=null)
        {
            aInfo.currentDegree=all_angle;
            aInfo.postionX=info.particlePosX;
            aInfo.postionY=info.particlePosY;
        }
        for (int i = 0; i < selectedParticleEmitters.size; i++) {
            ParticleEmitter aEmitter = selectedParticleEmitters.get(i);

            // The load-time angle is used instead of the angle before this call, so spawnAngle is
            // the total turn. Loaded at 90, turned 30 earlier and 15 now, the high max is 45 and
            // spawnAngle is −45.
            float preHighMax_Angle = info.first_highMax_span_angle.get(i);

            aEmitter.getAngle().setActive(true);
            aEmitter.getRotation().setActive(true);
            aEmitter.getAngle().setHigh(aEmitter.getAngle().getHighMin() - angle, aEmitter.getAngle().getHighMax() - angle);
            aEmitter.getAngle().setLow(aEmitter.getAngle().getLowMin() - angle, aEmitter.getAngle().getLowMax() - angle);
            aEmitter.getRotation().setHigh(aEmitter.getRotation().getHighMin() - angle, aEmitter.getRotation().getHighMax() - angle);
            aEmitter.getRotation().setLow(aEmitter.getRotation().getLowMin() - angle, aEmitter.getRotation().getLowMax() - angle);
            float spawnAngle = aEmitter.getAngle().getHighMax() - preHighMax_Angle;

            float windx1 = 0, windx2 = 0, windx3 = 0, windx4 = 0;
            windx1 = aEmitter.getWind().getHighMax();
            windx2 = aEmitter.getWind().getHighMin();
            windx3 = aEmitter.getWind().getLowMin();
            windx4 = aEmitter.getWind().getLowMax();
            //    Gravity
            float gravityy1 = 1, gravityy2 = 1, gravityy3 = 1, gravityy4 = 1;
            gravityy1 = aEmitter.getGravity().getHighMax();
            gravityy2 = aEmitter.getGravity().getHighMin();
            gravityy3 = aEmitter.getGravity().getLowMin();
            gravityy4 = aEmitter.getGravity().getLowMax();
            float[] windTimeline, windScaling, gravityTimeLine, gravityScaling;
            windTimeline = aEmitter.getWind().getTimeline();
            windScaling = aEmitter.getWind().getScaling();
            gravityTimeLine = aEmitter.getGravity().getTimeline();
            gravityScaling = aEmitter.getGravity().getScaling();

            float[] midVelocity = new float[0];     //保存，角度变化后的风速值
            float[] angleWindGravity = new float[0];//保存，角度变化后的风速加重力合成的风速问题

            if (windTimeline.length > 1 || gravityTimeLine.length > 1) {


                // Same keyframe merge and resampling as in the single-emitter version, applied to
                // this emitter.
                float[] newTimeline = sortTwoSortedArray(windTimeline, gravityTimeLine);

                float[] gravityNewScaling = new float[newTimeline.length];

                gravityNewScaling[0] = gravityScaling[0];//起点一致，直接赋值
                for (int j = 1; j < newTimeline.length; j++) {
                    if (gravityScaling.length == 1 && gravityScaling[0] == 1) {
                        gravityNewScaling[j] = 1;
                        continue;
                    }
                    float time = newTimeline[j];
                    //a落在ytime的那个区间
                    int intervelGravity = timeLineInterval(time, gravityTimeLine);
                    // Past its last keyframe (always, for a single keyframe) the curve stays at
                    // its last scaling.
                    if (intervelGravity == gravityTimeLine.length) {
                        gravityNewScaling[j] = gravityScaling[gravityScaling.length - 1];
                        continue;
                    }

                    int prevGravity = intervelGravity - 1;
                    float gx1 = gravityTimeLine[prevGravity];
                    float gy1 = gravityScaling[prevGravity];

                    float gx2 = gravityTimeLine[intervelGravity];
                    float gy2 = gravityScaling[intervelGravity];

                    float ganswer = ((gy1 - gy2) * time - (gy1 * gx2 - gx1 * gy2)) / (gx1 - gx2);
                    gravityNewScaling[j] = Math.abs(ganswer);

                }

                aEmitter.getGravity().setTimeline(newTimeline);
                aEmitter.getGravity().setScaling(gravityNewScaling);

                float[] windNewScaling = new float[newTimeline.length];

                windNewScaling[0] = windScaling[0];//起点一致，直接赋值
                for (int j = 1; j < newTimeline.length; j++) {
                    if (windScaling.length == 1 && windScaling[0] == 1) {
                        windNewScaling[j] = 1;
                        continue;
                    }
                    float time = newTimeline[j];
                    //a落在ytime的那个区间
                    int intervelWind = timeLineInterval(time, windTimeline);
                    if (intervelWind == windTimeline.length) {
                        windNewScaling[j] = windScaling[windScaling.length - 1];
                        continue;
                    }

                    int prevWind = intervelWind - 1;
                    float x1 = windTimeline[prevWind];
                    float y1 = windScaling[prevWind];

                    float x2 = windTimeline[intervelWind];
                    float y2 = windScaling[intervelWind];

                    // Linear interpolation of the wind curve at the merged time, as in the
                    // single-emitter version.
                    float answer = ((y1 - y2) * time - (y1 * x2 - x1 * y2)) / (x1 - x2);
                    windNewScaling[j] = Math.abs(answer);

                }
                aEmitter.getWind().setTimeline(newTimeline);
                aEmitter.getWind().setScaling(windNewScaling);

                /****************gravity和windy相加求出结果*****************/
                float windyAdd = windx1 - windx4;      //windy[]变化范围
                float gravityAdd = gravityy1 - gravityy4;
                midVelocity = new float[windNewScaling.length];
                angleWindGravity = new float[windNewScaling.length];
                for (int j = 0; j < windNewScaling.length; j++) {
                    //风速
                    float answerY1 = windNewScaling[j] * windyAdd + windx4;     //scaling * 变化范围 + 低的范围值
                    //重力
                    float answerGravity = gravityNewScaling[j] * gravityAdd + gravityy4;

                    midVelocity[j] = (float) Math.sqrt(answerY1 * answerY1 + answerGravity * answerGravity);
                    angleWindGravity[j] = calculateWindGravityAngle(answerY1, answerGravity, midVelocity[j]);

                }


            }


            /**********************风速和重力合成速度********************************/
            float randomWind1, randomWind2, randomWind3, randomWind4;
            randomWind1 = (float) Math.sqrt(windx1 * windx1 + gravityy1 * gravityy1);
            randomWind2 = (float) Math.sqrt(windx2 * windx2 + gravityy2 * gravityy2);
            randomWind3 = (float) Math.sqrt(windx3 * windx3 + gravityy3 * gravityy3);
            randomWind4 = (float) Math.sqrt(windx4 * windx4 + gravityy4 * gravityy4);

            float randomWindAngle1, randomWindAngle2, randomWindAngle3, randomWindAngle4;
            randomWindAngle1 = calculateWindGravityAngle(windx1, gravityy1, randomWind1);
            randomWindAngle2 = calculateWindGravityAngle(windx2, gravityy2, randomWind2);
            randomWindAngle3 = calculateWindGravityAngle(windx3, gravityy3, randomWind3);
            randomWindAngle4 = calculateWindGravityAngle(windx4, gravityy4, randomWind4);
            // The ranges are skipped only when all four wind and gravity pairs are zero vectors.
            if (randomWindAngle1 != -1 || randomWindAngle2 != -1 || randomWindAngle3 != -1 || randomWindAngle4 != -1) {

                randomWindAngle1 = randomWindAngle1 - angle;
                if (randomWindAngle1 >= 360) {
                    randomWindAngle1 = randomWindAngle1 - 360;
                }
                randomWindAngle2 = randomWindAngle2 - angle;
                if (randomWindAngle2 >= 360) {
                    randomWindAngle2 = randomWindAngle2 - 360;
                }
                randomWindAngle3 = randomWindAngle3 - angle;
                if (randomWindAngle3 >= 360) {
                    randomWindAngle3 = randomWindAngle3 - 360;
                }
                randomWindAngle4 = randomWindAngle4 - angle;
                if (randomWindAngle4 >= 360) {
                    randomWindAngle4 = randomWindAngle4 - 360;
                }
                double aAngle1 = Math.toRadians(randomWindAngle1);
                double aAngle2 = Math.toRadians(randomWindAngle2);
                double aAngle3 = Math.toRadians(randomWindAngle3);
                double aAngle4 = Math.toRadians(randomWindAngle4);

                double newWind1x = Math.cos(aAngle1);
                double newWind2x = Math.cos(aAngle2);
                double newWind3x = Math.cos(aAngle3);
                double newWind4x = Math.cos(aAngle4);
                windx1 = (float) (randomWind1 * newWind1x);
                windx2 = (float) (randomWind2 * newWind2x);
                windx3 = (float) (randomWind3 * newWind3x);
                windx4 = (float) (randomWind4 * newWind4x);

                gravityy1 = (float) (randomWind1 * Math.sin(aAngle1));
                gravityy2 = (float) (randomWind2 * Math.sin(aAngle2));
                gravityy3 = (float) (randomWind3 * Math.sin(aAngle3));
                gravityy4 = (float) (randomWind4 * Math.sin(aAngle4));

                aEmitter.getWind().setActive(true);
                aEmitter.getWind().setHigh(windx2, windx1);
                aEmitter.getWind().setLow(windx3, windx4);
                aEmitter.getGravity().setActive(true);
                aEmitter.getGravity().setHigh(gravityy2, gravityy1);
                aEmitter.getGravity().setLow(gravityy3, gravityy4);
                // Scalings are refitted to the new ranges only for curves that were resampled
                // above.
                if (windTimeline.length > 1 || gravityTimeLine.length > 1) {
                    /****************gravity和windy相加求出结果*****************/
                    float windyAdd1 = windx1 - windx4;      //windy[]变化范围
                    float gravityAdd1 = gravityy1 - gravityy4;

                    float[] newWindScaling = aEmitter.getWind().getScaling();
                    float[] newGravityScaling = aEmitter.getGravity().getScaling();
                    for (int j = 0; j < midVelocity.length; j++) {
                        float newAngle = angleWindGravity[j] - angle;
                        if (newAngle >= 360) {
                            newAngle = newAngle - 360;
                        }
                        double newAngleRandian = Math.toRadians(newAngle);

                        float windTemp = (float) (Math.cos(newAngleRandian) * midVelocity[j]);
                        float gravityTemp = (float) (Math.sin(newAngleRandian) * midVelocity[j]);
                        float wA = (windTemp - windx4) / windyAdd1;
                        newWindScaling[j] = Math.abs(wA) > 1 ? 1 : Math.abs(wA);


                        float gA = (gravityTemp - gravityy4) / gravityAdd1;
                        newGravityScaling[j] = Math.abs(gA) > 1 ? 1 : Math.abs(gA);
                    }
                    aEmitter.getWind().setScaling(newWindScaling);
                    aEmitter.getGravity().setScaling(newGravityScaling);
                }


            }


            String shape = aEmitter.getSpawnShape().getShape().name();
            if (shape.equals("line")) {
                // Because spawnAngle here is the total turn, the line direction depends on the
                // total rotation rather than on this step alone.
                changeLineEmitter(aEmitter, spawnAngle, -1f, aEmitter.getSpawnWidth().getHighMax(), aEmitter.getSpawnWidth().getHighMin(), aEmitter.getSpawnHeight().getHighMax(), aEmitter.getSpawnHeight().getHighMin(),
                        aEmitter.getSpawnWidth().getLowMax(), aEmitter.getSpawnWidth().getLowMin(), aEmitter.getSpawnHeight().getLowMax(), aEmitter.getSpawnHeight().getLowMin());
            }

        }
        // reset(false) drops live particles and restarts emission, and keeps the scaleEffect
        // scaling.
        info.particle.reset(false);
    }

    /**
     * 将两个有序数组，返回无重复的有序数组
     */
    private float[] sortTwoSortedArray(float[] array1, float[] array2) {
        // Merges two ascending arrays into one ascending array. A value present in both is kept
        // once, while repeats inside one array stay. [0, 0.5, 1] and [0, 1] give [0, 0.5, 1]. The
        // result is trimmed to the number of values written.
        int size1 = array1.length;
        int size2 = array2.length;
        int totalSize = size1 + size2;

        float[] sortedArray = new float[totalSize];
        int index = 0;
        int index1 = 0;
        int index2 = 0;
        while (index1 < size1 && index2 < size2) {

            if (array1[index1] < array2[index2]) {
                sortedArray[index] = array1[index1];
                index++;
                index1++;
            } else if (array1[index1] == array2[index2]) {
                sortedArray[index] = array1[index1];
                index2++;
                index1++;
                index++;
            } else {
                sortedArray[index] = array2[index2];
                index++;
                index2++;
            }
        }

        // At most one of these tail loops copies anything, because the merge loop stops only when
        // one input is used up.
        while (index1 < array1.length) {
            sortedArray[index] = array1[index1];

            index++;
            index1++;
        }

        while (index2 < array2.length) {
            sortedArray[index] = array2[index2];

            index++;
            index2++;
        }
        float[] sortedArray2 = new float[index];

        for (int j = 0; j < sortedArray2.length; j++) {
            sortedArray2[j] = sortedArray[j];
        }
        return sortedArray2;
    }

    /**
     * 判断一个数是落在两个区间中
     *
     * @param a    要判断的数
     * @param time 区间段的数组
     * @return 区间右边坐标
     */
    private int timeLineInterval(float a, float[] time) {
        // Returns the index of the first entry that is at least a. If a is above every entry, it
        // returns time.length. For 0.7 in [0, 0.5, 1] the result is 2, so the keyframes at indexes
        // 1 and 2 enclose it.
        int i;
        for (i = 0; i < time.length; i++) {
            if (a <= time[i]) {
                return i;
            }

        }

        return i;
    }

    /**
     * Sets a line spawn's width and height so the line keeps its length but points along rotate
     * degrees. The length of each bound is the hypotenuse of its width and height, times needzoom
     * when needzoom is positive. It is then split by cos and sin of rotate, unless the emission
     * angle is exactly 0, 90 or 180 degrees either way.
     */
    private void changeLineEmitter(ParticleEmitter readEmitter, float rotate, float needzoom, float highmax_width, float highmin_width, float highmax_height, float highmin_height,
                                   float lowmax_width, float lowmin_width, float lowmax_height, float lowmin_height) {

        float highmax_length = calculateSpawnLength(highmax_width, highmax_height);
        float highmin_length = calculateSpawnLength(highmin_width, highmin_height);
        float lowmax_length = calculateSpawnLength(lowmax_width, lowmax_height);
        float lowmin_length = calculateSpawnLength(lowmin_width, lowmin_height);

        // Callers that only rotate pass −1, which leaves the lengths as given.
        if (needzoom > 0) {
            highmax_length *= needzoom;
            highmin_length *= needzoom;
            lowmax_length *= needzoom;
            lowmin_length *= needzoom;
        }

        float highmax_height_angle = 0;
        float highmax_width_angle = 0;
        float highmin_height_angle = 0;
        float highmin_width_angle = 0;

        float lowmax_height_angle = 0;
        float lowmax_width_angle = 0;
        float lowmin_height_angle = 0;
        float lowmin_width_angle = 0;

        // the spawn line lies across the emission direction
        if (Math.abs(readEmitter.getAngle().getHighMax()) == 90f) {
            // Emission at ±90 degrees puts the whole length on the width.
            highmax_width_angle = highmax_length;
            highmin_width_angle = highmin_length;
            lowmax_width_angle = lowmax_length;
            lowmin_width_angle = lowmin_length;
        } else if (Math.abs(readEmitter.getAngle().getHighMax()) == 0f || Math.abs(readEmitter.getAngle().getHighMax()) == 180f) {
            highmax_height_angle = highmax_length;
            highmin_height_angle = highmin_length;
            lowmax_height_angle = lowmax_length;
            lowmin_height_angle = lowmin_length;
        } else {
            // For length 100 and rotate −30, the width is about 86.6 and the height −50.
            double radian = Math.toRadians(rotate);
            highmax_width_angle = (float) (highmax_length * Math.cos(radian));
            highmax_height_angle = (float) (highmax_length * Math.sin(radian));

            highmin_width_angle = (float) (highmin_length * Math.cos(radian));
            highmin_height_angle = (float) (highmin_length * Math.sin(radian));

            lowmax_width_angle = (float) (lowmax_length * Math.cos(radian));
            lowmax_height_angle = (float) (lowmax_length * Math.sin(radian));

            lowmin_width_angle = (float) (lowmin_length * Math.cos(radian));
            lowmin_height_angle = (float) (lowmin_length * Math.sin(radian));
        }


        // Both spawn values are switched on so the split width and height take effect even if the
        // file left one of them off.
        readEmitter.getSpawnWidth().setActive(true);
        readEmitter.getSpawnHeight().setActive(true);
        readEmitter.getSpawnWidth().setHigh(highmin_width_angle, highmax_width_angle);
        readEmitter.getSpawnWidth().setLow(lowmin_width_angle, lowmax_width_angle);
        readEmitter.getSpawnHeight().setHigh(highmin_height_angle, highmax_height_angle);
        readEmitter.getSpawnHeight().setLow(lowmin_height_angle, lowmax_height_angle);


    }

    /**
     * Returns the length of the width and height vector. If one of them is 0, the other is
     * returned as is, sign included, so width 0 and height −5 give −5. 3 and 4 give 5.
     */
    private float calculateSpawnLength(float width, float height) {
        float length = 0;
        if (width == 0)
            length = height;
        else if (height == 0)
            length = width;
        else {
            length = (float) Math.sqrt(width * width + height * height);
        }
        return length;
    }

    /**
     * One queued add request, read by dataLogicGetAndRemove. mPosX and mPosY default to -1, which
     * addStickyParticle turns into the centred position. zoomV defaults to 1.
     */
    private class PutRenderInfo {
        /**
         * For type 1, index selects an entry of particleKinds. It is also stored as the sticker's
         * particleIndex.
         */
        int index;
        String path;
        float rotate;
        String stickyName;
        /**
         * 1 loads from the bundled assets; any other value loads from the downloaded effects.
         */
        int type;
        int mPosX = -1;
        int mPosY = -1;
        float zoomV = 1.0f;
    }
}
