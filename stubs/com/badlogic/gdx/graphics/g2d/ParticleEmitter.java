// Stand-in for ParticleEmitter of the maker's own fork of libGDX 1.9.10, which no registry serves.
// The fork is libGDX with four more members here: getVisualAreaWidth(), getVisualAreaHeight(),
// getOffsetX() and getOffsetY(), the frame a sticker effect shows in and the emitter's place in it,
// read from the effect file.
//
// Why the whole class: the sticker code calls those members on the emitters that libGDX's own
// ParticleEffect makes (load builds each one with new ParticleEmitter(reader) and hands them out as
// Array<ParticleEmitter>), so a subclass or a wrapper is never what the callers get. This file
// takes the class's place: it compiles into target/classes, which comes before gdx-1.9.10.jar on
// the class path, and libGDX's classes then link against it. So it holds exactly what is called of
// it: by libGDX's ParticleEffect on the paths the app takes (load: the reader constructor,
// getImagePaths, setSprites; scaleEffect: scaleSize, scaleMotion; setPosition, start, reset(false):
// reset, allowCompletion, draw, dispose: getSprites), and by the app (the values it rescales and
// turns, the spawn shape, the position and the four members above). No other libGDX class uses this
// one. It is written from those callers and the effect file format, not from libGDX's source.
//
// The effect file, as libGDX's particle editor writes it: one block per emitter, its name on the
// first line, then sections headed "- Title -" with "key: value" lines, the last one
// "- Image Paths -" with one image per line up to an empty line, which ends the block (the effect
// reads the separator line that follows). Sections may come in any order here, and unknown ones
// are skipped. A value without an "active" line is active. The fork's section is "- Visual Area -"
// with width, height, offsetX and offsetY, integers in 360 x 640 design units (offsetY grows
// upward); an emitter without it gives null.
//
// Particles are neither simulated nor drawn: GL never runs here (there is no device), so draw,
// start, reset and allowCompletion have nothing to act on. A device build needs the fork's own
// emitter.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ParticleEmitter {

    private static final String IMAGE_PATHS = "Image Paths";

    private final ScaledNumericValue xScaleValue = new ScaledNumericValue();
    private final ScaledNumericValue yScaleValue = new ScaledNumericValue();
    private final ScaledNumericValue velocityValue = new ScaledNumericValue();
    private final ScaledNumericValue angleValue = new ScaledNumericValue();
    private final ScaledNumericValue rotationValue = new ScaledNumericValue();
    private final ScaledNumericValue windValue = new ScaledNumericValue();
    private final ScaledNumericValue gravityValue = new ScaledNumericValue();
    private final ScaledNumericValue spawnWidthValue = new ScaledNumericValue();
    private final ScaledNumericValue spawnHeightValue = new ScaledNumericValue();
    private final SpawnShapeValue spawnShapeValue = new SpawnShapeValue();

    private String visualAreaWidth;
    private String visualAreaHeight;
    private String offsetX;
    private String offsetY;

    private final Array<String> imagePaths = new Array<String>();
    private Array<Sprite> sprites = new Array<Sprite>();
    private float x;
    private float y;

    /** Reads one emitter block of an effect file. */
    public ParticleEmitter(BufferedReader reader) throws IOException {
        if (reader.readLine() == null) {
            throw new IOException("No emitter left in the effect file");
        }
        Map<String, Map<String, String>> sections = new HashMap<>();
        Map<String, String> section = null;
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            String text = line.trim();
            if (text.length() > 3 && text.startsWith("- ") && text.endsWith(" -")) {
                String title = text.substring(2, text.length() - 2).trim();
                if (IMAGE_PATHS.equals(title)) {
                    while ((line = reader.readLine()) != null && !line.isEmpty()) {
                        imagePaths.add(line);
                    }
                    break;
                }
                section = new HashMap<>();
                sections.put(title, section);
            } else if (section != null && text.indexOf(':') > 0) {
                int colon = text.indexOf(':');
                section.put(text.substring(0, colon).trim(), text.substring(colon + 1).trim());
            }
        }
        xScaleValue.load(sections.get("X Scale"));
        yScaleValue.load(sections.get("Y Scale"));
        velocityValue.load(sections.get("Velocity"));
        angleValue.load(sections.get("Angle"));
        rotationValue.load(sections.get("Rotation"));
        windValue.load(sections.get("Wind"));
        gravityValue.load(sections.get("Gravity"));
        spawnWidthValue.load(sections.get("Spawn Width"));
        spawnHeightValue.load(sections.get("Spawn Height"));
        Map<String, String> shape = sections.get("Spawn Shape");
        if (shape != null && shape.containsKey("shape")) {
            spawnShapeValue.shape = SpawnShape.valueOf(shape.get("shape"));
        }
        Map<String, String> area = sections.get("Visual Area");
        if (area != null) {
            visualAreaWidth = area.get("width");
            visualAreaHeight = area.get("height");
            offsetX = area.get("offsetX");
            offsetY = area.get("offsetY");
        }
    }

    public String getVisualAreaWidth() {
        return visualAreaWidth;
    }

    public String getVisualAreaHeight() {
        return visualAreaHeight;
    }

    public String getOffsetX() {
        return offsetX;
    }

    public String getOffsetY() {
        return offsetY;
    }

    public Array<String> getImagePaths() {
        return imagePaths;
    }

    public void setSprites(Array<Sprite> sprites) {
        this.sprites = sprites;
    }

    public Array<Sprite> getSprites() {
        return sprites;
    }

    /** Sizes: the particle scale and the spawn area along each axis. */
    public void scaleSize(float scaleX, float scaleY) {
        xScaleValue.scale(scaleX);
        spawnWidthValue.scale(scaleX);
        yScaleValue.scale(scaleY);
        spawnHeightValue.scale(scaleY);
    }

    /** Motion: velocity, wind and gravity. */
    public void scaleMotion(float scale) {
        velocityValue.scale(scale);
        windValue.scale(scale);
        gravityValue.scale(scale);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** No particles are simulated here (see the class comment). */
    public void start() {
    }

    /** No particles are simulated here (see the class comment). */
    public void reset() {
    }

    /** No particles are simulated here (see the class comment). */
    public void allowCompletion() {
    }

    /** Nothing is drawn here: GL never runs (see the class comment). */
    public void draw(Batch batch, float delta) {
    }

    public ScaledNumericValue getXScale() {
        return xScaleValue;
    }

    public ScaledNumericValue getYScale() {
        return yScaleValue;
    }

    public ScaledNumericValue getVelocity() {
        return velocityValue;
    }

    public ScaledNumericValue getAngle() {
        return angleValue;
    }

    public ScaledNumericValue getRotation() {
        return rotationValue;
    }

    public ScaledNumericValue getWind() {
        return windValue;
    }

    public ScaledNumericValue getGravity() {
        return gravityValue;
    }

    public ScaledNumericValue getSpawnWidth() {
        return spawnWidthValue;
    }

    public ScaledNumericValue getSpawnHeight() {
        return spawnHeightValue;
    }

    public SpawnShapeValue getSpawnShape() {
        return spawnShapeValue;
    }

    /**
     * A value that a particle takes between a low range (at its start) and a high range, along a
     * curve: at each time of the timeline (0..1 of the particle's life) the scaling (0..1) says how
     * far from low to high it is.
     */
    public static class ScaledNumericValue {
        private boolean active;
        private float lowMin, lowMax, highMin, highMax;
        private float[] scaling = {1};
        private float[] timeline = {0};

        void load(Map<String, String> keys) {
            if (keys == null) {
                return;
            }
            active = !"false".equals(keys.get("active"));
            lowMin = number(keys, "lowMin");
            lowMax = number(keys, "lowMax");
            highMin = number(keys, "highMin");
            highMax = number(keys, "highMax");
            if (keys.containsKey("scalingCount")) {
                scaling = numbers(keys, "scaling");
            }
            if (keys.containsKey("timelineCount")) {
                timeline = numbers(keys, "timeline");
            }
        }

        void scale(float scale) {
            lowMin *= scale;
            lowMax *= scale;
            highMin *= scale;
            highMax *= scale;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setLow(float min, float max) {
            lowMin = min;
            lowMax = max;
        }

        public void setHigh(float min, float max) {
            highMin = min;
            highMax = max;
        }

        public float getLowMin() {
            return lowMin;
        }

        public float getLowMax() {
            return lowMax;
        }

        public float getHighMin() {
            return highMin;
        }

        public float getHighMax() {
            return highMax;
        }

        public float[] getScaling() {
            return scaling;
        }

        public void setScaling(float[] scaling) {
            this.scaling = scaling;
        }

        public float[] getTimeline() {
            return timeline;
        }

        public void setTimeline(float[] timeline) {
            this.timeline = timeline;
        }

        private static float number(Map<String, String> keys, String key) {
            String value = keys.get(key);
            return value == null ? 0 : Float.parseFloat(value);
        }

        private static float[] numbers(Map<String, String> keys, String key) {
            float[] values = new float[Integer.parseInt(keys.get(key + "Count"))];
            for (int i = 0; i < values.length; i++) {
                values[i] = number(keys, key + i);
            }
            return values;
        }
    }

    /** The area new particles start in, around the emitter's position. */
    public static class SpawnShapeValue {
        private SpawnShape shape = SpawnShape.point;

        public SpawnShape getShape() {
            return shape;
        }
    }

    public enum SpawnShape {
        point, line, square, ellipse
    }
}
