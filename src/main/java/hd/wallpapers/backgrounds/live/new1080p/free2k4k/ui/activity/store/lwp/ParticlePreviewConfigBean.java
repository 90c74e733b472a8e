/*
 * Plain data holders for a live wallpaper list. Every field is private with only a getter, so
 * values come in by field-based deserialization, never through setters. The nesting runs list,
 * entry, extra, config, and the config holds the picture placement and a list of stickers. A field
 * missing from the input keeps its Java default: null for objects and lists, 0 for numbers, false
 * for flags. So a missing extra or config reads back as null.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

import java.io.Serializable;
import java.util.List;

/**
 * The store's live wallpaper list (getPgcList), as Gson reads it:
 * {"data":[{"id", "preview_image_url", "extra":{"config":{…}}}]}. A DataBean is passed to the
 * preview screen as an intent extra.
 */
public class ParticlePreviewConfigBean implements Serializable {

    /**
     * Null, not empty, when the response has no data array.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Everything reachable from a DataBean must be Serializable for Java serialization to write
     * it; a field of any other type would make writing fail at run time.
     */
    public static class DataBean implements Serializable {

        /**
         * 0 when absent, which cannot be told apart from a real id of 0.
         */
        private int id;

        private String preview_image_url;

        private ExtraBean extra;

        public int getId() {
            return id;
        }

        public String getPreview_image_url() {
            return preview_image_url;
        }

        public ExtraBean getExtra() {
            return extra;
        }

        public static class ExtraBean implements Serializable {

            /**
             * Null when the extra object has no config.
             */
            private ConfigBean config;

            public ConfigBean getConfig() {
                return config;
            }

            /**
             * How the live wallpaper is made: the background picture (by its hash), the effects by
             * file name and the picture's placement.
             */
            public static class ConfigBean implements Serializable {

                /** File name of the background picture in the effect zip. */
                private String imgHashCode;

                /**
                 * Pixel size of the background picture; both read 0 when absent.
                 */
                private int imgOriginalWidth;

                private int imgOriginalHeight;

                /**
                 * Its getter is isIsPreviewNoTouch because the field name already starts with is.
                 */
                private boolean isPreviewNoTouch;

                /**
                 * Each flag reads false when absent.
                 */
                private boolean particleTouchEffectOpen;

                private boolean rippleTouchEffectOpen;

                private boolean overlayFunctionOpen;

                private boolean stickyFunctionOpen;

                /** e.g. "Overlay_Drizzle_SZ.p" */
                private List<String> overlayParticleNames;

                /** e.g. "Toucheffect_Comet.p" */
                private String particleTouchEffectName;

                private PictureConfigBean pictureConfig;

                /**
                 * One entry per sticker; null rather than empty when absent.
                 */
                private List<StickyOutputInfoBean> stickyOutputInfos;

                /**
                 * Null when absent; stored as given, with no check of its form.
                 */
                private String videoPlayUrl;

                public String getImgHashCode() {
                    return imgHashCode;
                }

                public int getImgOriginalWidth() {
                    return imgOriginalWidth;
                }

                public int getImgOriginalHeight() {
                    return imgOriginalHeight;
                }

                public boolean isIsPreviewNoTouch() {
                    return isPreviewNoTouch;
                }

                public boolean isParticleTouchEffectOpen() {
                    return particleTouchEffectOpen;
                }

                public boolean isRippleTouchEffectOpen() {
                    return rippleTouchEffectOpen;
                }

                public boolean isOverlayFunctionOpen() {
                    return overlayFunctionOpen;
                }

                public boolean isStickyFunctionOpen() {
                    return stickyFunctionOpen;
                }

                public List<String> getOverlayParticleNames() {
                    return overlayParticleNames;
                }

                public String getParticleTouchEffectName() {
                    return particleTouchEffectName;
                }

                public PictureConfigBean getPictureConfig() {
                    return pictureConfig;
                }

                public List<StickyOutputInfoBean> getStickyOutputInfos() {
                    return stickyOutputInfos;
                }

                public String getVideoPlayUrl() {
                    return videoPlayUrl;
                }

                /**
                 * The picture's crop (left, top, right, bottom in picture pixels), centre and
                 * scale.
                 */
                public static class PictureConfigBean implements Serializable {

                    /**
                     * Crop edges as whole pixels: with left 100 and right 1180 the crop is 1080
                     * wide, and the height is bottom minus top the same way.
                     */
                    private int left;

                    private int top;

                    private int right;

                    private int bottom;

                    /**
                     * Floats, unlike the edges, so the centre can sit between pixels; scale reads
                     * 0 when absent.
                     */
                    private float centerX;

                    private float centerY;

                    private float scale;

                    public int getLeft() {
                        return left;
                    }

                    public int getTop() {
                        return top;
                    }

                    public int getRight() {
                        return right;
                    }

                    public int getBottom() {
                        return bottom;
                    }

                    public float getCenterX() {
                        return centerX;
                    }

                    public float getCenterY() {
                        return centerY;
                    }

                    public float getScale() {
                        return scale;
                    }
                }

                /**
                 * One sticker: its effect file, where it sits (picture pixels, or a share of the
                 * screen when a percent is not 0), its turn and zoom.
                 */
                public static class StickyOutputInfoBean implements Serializable {

                    private String stickyName;

                    /**
                     * 0 when absent.
                     */
                    private int particleIndex;

                    /**
                     * The spelling postionX is the name deserialization matches; renaming the
                     * field would leave it at 0 unless the input key changes too.
                     */
                    private float postionX;

                    private float postionY;

                    private float xPercent;

                    private float yPercent;

                    private float currentRotate;

                    /**
                     * A list of boxed Float, so an entry can be null, and the list itself is null
                     * when absent; deserialization matches the spelling firstAngels.
                     */
                    private List<Float> firstAngels;

                    /**
                     * 0 when absent.
                     */
                    private float zoomV;

                    public String getStickyName() {
                        return stickyName;
                    }

                    public int getParticleIndex() {
                        return particleIndex;
                    }

                    public float getPostionX() {
                        return postionX;
                    }

                    public float getPostionY() {
                        return postionY;
                    }

                    /**
                     * The lower-case x follows the field name xPercent.
                     */
                    public float getxPercent() {
                        return xPercent;
                    }

                    public float getyPercent() {
                        return yPercent;
                    }

                    public float getCurrentRotate() {
                        return currentRotate;
                    }

                    public List<Float> getFirstAngels() {
                        return firstAngels;
                    }

                    public float getZoomV() {
                        return zoomV;
                    }
                }
            }
        }
    }
}
