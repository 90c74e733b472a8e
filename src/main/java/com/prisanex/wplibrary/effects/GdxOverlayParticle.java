/*
 * Manages full-screen overlay particle effects that callers request at any time and that are
 * applied on the next frame. Callers queue built-in overlay indexes to add or remove, and external
 * effect descriptors, into three lists. Each render first drains these queues, loading effects
 * into a keyed map or an external list and updating the shared particle configuration, then draws
 * every stored effect in one batch pass. create must run before any render, because it builds the
 * effect pool, reads the screen size and loads the overlay asset names that every index refers to.
 */
package com.prisanex.wplibrary.effects;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.prisanex.wplibrary.utils.AssetsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GdxOverlayParticle extends GdxEffectsLifeCycleImpl {
    //粒子对象的池
    private ParticleEffectPool mParticleEffectPool = null;

    /**
     * Indexes into particleKinds waiting to be added on the next render, handled front to back.
     */
    private List<Integer> putOverlayInfos = new ArrayList<>();
    /**
     * Indexes waiting to be removed; an index stays here until an effect for it exists in
     * linkedHashMap.
     */
    private List<Integer> removeOverlayInfos=new ArrayList<>();

    /**
     * Overlay asset names; an index into this array names both a folder and a file under particle/
     * in internal assets.
     */
    private String[] particleKinds;
    /**
     * Built-in overlays keyed by their index in particleKinds.
     */
    private ConcurrentHashMap<Integer,ParticleEffect> linkedHashMap=new ConcurrentHashMap<Integer, ParticleEffect>();
    /**
     * Queued external effect descriptors, consumed by the next render.
     */
    private List<ParticleTypeNameConfig> typeAndNameLists=new CopyOnWriteArrayList<>();
    private List<ParticleEffect> linkedRenders=new CopyOnWriteArrayList<>();
    private int screenWidth;
    private int screenHeight;
    @Override
    public void create(Context mContext, ParticleAllNewConfig configs, SpriteBatch spriteBatch) {
        super.create(mContext, configs, spriteBatch);
        this.mContext=mContext;
        // Screen size is read once here, so positions and scale computed later use these values,
        // not the size at render time.
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        ParticleEffect sample = new ParticleEffect();
        if (mParticleEffectPool == null) {
            // The pool keeps at most three idle effects, and obtain copies the empty sample when
            // none are idle, so each obtained effect still needs a load before it shows anything.
            mParticleEffectPool = new ParticleEffectPool(sample, 3, 3);
        }
        particleKinds= AssetsUtils.queryParticleByType(mContext, "Overlay");
    }

    /**
     * Only queues the index; the effect is loaded at the start of the next render.
     */
    public void addNewOverlayEffect(int index){
        putOverlayInfos.add(index);
    }
    /**
     * Queues a removal that the next render applies.
     */
    void removeOldOverlayEffect(int index){
        removeOverlayInfos.add(index);
    }
    @Override
    public void render() {
        // Queues are drained first, so an effect queued before this frame is already drawn in it.
        dataLogicGetAndRemove();
        spriteBatch.enableBlending();
        spriteBatch.begin();
        // There is one entry per index, so adding an index that is already shown replaces its
        // entry (and disposes the old effect).
        Iterator<Integer> iterator=linkedHashMap.keySet().iterator();
        while (iterator.hasNext()){
           int key= iterator.next();
            ParticleEffect pathGdxEffect=linkedHashMap.get(key);
            if (pathGdxEffect!=null){

                // Each draw advances the effect by the frame's delta time, so effects only animate
                // while render keeps being called.
                pathGdxEffect.draw(spriteBatch,Gdx.graphics.getDeltaTime());
            }
        }
        // External effects are drawn after the keyed overlays, so they appear on top of them.
        Iterator<ParticleEffect> iterator1=linkedRenders.iterator();
        while (iterator1.hasNext()){
            ParticleEffect effect=iterator1.next();
            if (effect!=null){
                effect.draw(spriteBatch,Gdx.graphics.getDeltaTime());
            }
        }
        spriteBatch.end();
    }
    private void dataLogicGetAndRemove(){
        int size=putOverlayInfos.size();
        while (size>0){
            addOverlayEffect(putOverlayInfos.get(0));
            // An index the loader skips (past the end of particleKinds) is not recorded either.
            if (putOverlayInfos.get(0)<particleKinds.length)
                particleConfig.addOverlayParticleIndex(putOverlayInfos.get(0),particleKinds[putOverlayInfos.get(0)]);
            // Each pass handles the head and then removes it, so the loop ends when the queue is
            // empty.
            putOverlayInfos.remove(0);
            size=putOverlayInfos.size();
        }
        size=removeOverlayInfos.size();
        for (int i = 0; i < size; i++) {
            // Only indexes that have a stored effect are handled; the others stay queued and are
            // checked again on later frames.
            if (linkedHashMap.get(removeOverlayInfos.get(i))!=null){
                linkedHashMap.remove(removeOverlayInfos.get(i)).dispose();
                particleConfig.removeOverlayParticleIndex(removeOverlayInfos.get(i),particleKinds[removeOverlayInfos.get(i)]);
                // The Integer argument selects remove by value rather than by position; i-- then
                // revisits position i, which now holds the next entry.
                removeOverlayInfos.remove(removeOverlayInfos.get(i));
                i--;
                size=removeOverlayInfos.size();
                // When the last keyed overlay is gone, the configuration's overlay function is
                // switched off.
                if (linkedHashMap==null||linkedHashMap.size()==0){
                    particleConfig.setOverlayFunctionOpen(false);
                }
            }
        }
        size=typeAndNameLists.size();
        while (size>0){
            // External descriptors are drained the same way, head first, until none remain.
            addRenderOverlayEffect(typeAndNameLists.get(0));
            typeAndNameLists.remove(0);
            size=typeAndNameLists.size();
        }
    }
    private void addOverlayEffect(int index){
        // 判断是否越界
        if (index<particleKinds.length){
            ParticleEffect pathGdxEffect=mParticleEffectPool.obtain();
            String fileName = particleKinds[index];
            try {
                pathGdxEffect.load(Gdx.files.internal("particle/"+fileName+"/"+fileName), Gdx.files.internal("particle/"+fileName+"/"));
                Log.d("GdxWaterPath", "Overlay: "+fileName+"/"+fileName);
                // Names are matched by substring in this order and the first hit wins, so ZXD must
                // be tested before ZX: a name containing ZXD also contains ZX. Coordinates have y
                // pointing up, so on a 1080x1920 screen a ZS name sits at (0, 1920), the top-left
                // corner. A name that matches none keeps its loaded position.
                if (fileName.contains("ZXD"))
                {
                    pathGdxEffect.setPosition( screenWidth/2.f,screenHeight/2.f);
                }
                else if (fileName.contains("ZS"))
                {
                    pathGdxEffect.setPosition(0,screenHeight);
                }
                else if (fileName.contains("ZX"))
                {
                    pathGdxEffect.setPosition(0,0);
                }
                else if (fileName.contains("YS"))
                {
                    pathGdxEffect.setPosition(screenWidth,screenHeight);
                }
                else if (fileName.contains("YX"))
                {
                    pathGdxEffect.setPosition(screenWidth,0);
                }
                else if (fileName.contains("ZZ"))
                {
                    pathGdxEffect.setPosition(0, screenHeight/2.f);
                }
                else if (fileName.contains("YZ"))
                {
                    pathGdxEffect.setPosition(screenWidth,screenHeight/2.f);
                }
                else if (fileName.contains("SZ"))
                {
                    // This is integer division: a width of 1081 gives x = 540.
                    pathGdxEffect.setPosition(screenWidth/2,screenHeight);
                }
                else if (fileName.contains("XZ"))
                {
                    pathGdxEffect.setPosition(screenWidth/2,0);
                }
                // Scale is relative to a 600-unit height: a 1920-pixel screen gives 1920 / 600 =
                // 3.2 times the authored size.
                pathGdxEffect.scaleEffect(screenHeight / 600.f);
                ParticleEffect oldEffect=linkedHashMap.put(index,pathGdxEffect);
                if (oldEffect!=null){
                    oldEffect.dispose();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    private void addRenderOverlayEffect(ParticleTypeNameConfig config ){
        ParticleEffect effect=mParticleEffectPool.obtain();
        try {
            // Only EXTERNAL descriptors load files, from amberPic/zip/ef/<path>/<path>.p on
            // external storage, with images from that folder. For any other type the effect is
            // positioned, scaled and stored without a load.
            if (config.getmType() == ParticleTypeNameConfig.EXTERNAL){
                effect.load(Gdx.files.external("amberPic"+File.separator+"zip"+File.separator+"ef/"+config.getPath()+File.separator+config.getPath()+".p"), Gdx.files.external("amberPic"+File.separator+"zip"+File.separator+"ef/"+config.getPath()));
            }
            // Position follows the descriptor's name, not its path, with the same substring order
            // and anchors as addOverlayEffect.
            String name=config.getName();
            if (name.contains("ZXD")){
                effect.setPosition(screenWidth/2.f,screenHeight/2.f);
            }else if (name.contains("ZS")){
                effect.setPosition(0,screenHeight);
            }else if (name.contains("ZX")){
                effect.setPosition(0,0);
            }else if (name.contains("YS")){
                effect.setPosition(screenWidth,screenHeight);
            }else if (name.contains("YX")){
                effect.setPosition(screenWidth,0);
            }else if (name.contains("ZZ")){
                effect.setPosition(0,screenHeight/2.f);
            }else if (name.contains("YZ")){
                effect.setPosition(screenWidth,screenHeight/2.f);
            }else if (name.contains("SZ")){
                effect.setPosition(screenWidth/2,screenHeight);
            }else if (name.contains("XZ")){
                effect.setPosition(screenWidth/2,0);
            }
            effect.scaleEffect(screenHeight / 600.f);
            linkedRenders.add(effect);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Queues an external effect, which is loaded on the next render and drawn from then on.
     */
    public void addOutRenderOverLayEffect( int type,String name, String path){
        typeAndNameLists.add(new ParticleTypeNameConfig(type,name,path));
    }
    @Override
    public void dispose() {
        Iterator<Integer> iterators=linkedHashMap.keySet().iterator();
        while (iterators.hasNext()){
            int key= iterators.next();
            ParticleEffect effect  =linkedHashMap.get(key);
            if (effect!=null){
                effect.dispose();
            }
        }
        Iterator<ParticleEffect> iterator2=linkedRenders.iterator();
        while (iterator2.hasNext()){
            ParticleEffect effect=iterator2.next();
            if (effect!=null){
                effect.dispose();
            }
        }
        if (mParticleEffectPool!=null){
            // clear drops the pool's idle effects.
            mParticleEffectPool.clear();
        }
    }


    /**
     * Returns the live map, so callers see, and can change, the same entries that render draws.
     */
    public ConcurrentHashMap<Integer, ParticleEffect> getLinkedHashMap() {
        return linkedHashMap;
    }

    public List<ParticleEffect> getLinkedRenders() {
        return linkedRenders;
    }

    /**
     * Returns the queue itself, so adding to it works like addNewOverlayEffect.
     */
    public List<Integer> getPutOverlayInfos() {
        return putOverlayInfos;
    }

    public List<ParticleTypeNameConfig> getTypeAndNameLists() {
        return typeAndNameLists;
    }

    /**
     * Adding to this list queues a removal just like removeOldOverlayEffect.
     */
    public List<Integer> getRemoveOverlayInfos() {
        return removeOverlayInfos;
    }
}
