/*
 * Keeps one colour as hue, saturation, lightness and alpha from setValues and builds a new libGDX
 * Color on each toRGB call: toRGB derives a lower bound p and an upper bound q from lightness and
 * saturation, and hueToChannel reads each channel off one curve shifted by a third of a turn.
 */
package yio.tro.meow.stuff;

import com.badlogic.gdx.graphics.Color;

/**
 * Turns a colour given as hue, saturation and lightness (each 0..1) into RGB.
 */
public class HslWorker {

    double h, s, l, a;


    public HslWorker() {
        setValues(0, 0, 0, 1);
    }


    public void setValues(double h, double s, double l, double a) {
        this.h = h;
        this.s = s;
        this.l = l;
        this.a = a;
    }


    public Color toRGB() {
        // Hue wraps rather than clamps: -0.75 becomes 0.25.
        double hue = h - Math.floor(h);
        double sat = clamp(s);
        double light = clamp(l);
        if (sat == 0) {
            return new Color((float) light, (float) light, (float) light, (float) clamp(a));
        }
        // Example: h 0, s 1, l 0.5 gives q 1 and p 0, so the channels come out as red (1, 0, 0).
        double q = light < 0.5 ? light * (1 + sat) : light + sat - light * sat;
        double p = 2 * light - q;
        float r = (float) hueToChannel(p, q, hue + 1.0 / 3);
        float g = (float) hueToChannel(p, q, hue);
        float b = (float) hueToChannel(p, q, hue - 1.0 / 3);
        return new Color(r, g, b, (float) clamp(a));
    }


    private double hueToChannel(double p, double q, double t) {
        if (t < 0) t += 1;
        if (t > 1) t -= 1;
        if (t < 1.0 / 6) return p + (q - p) * 6 * t;
        if (t < 1.0 / 2) return q;
        if (t < 2.0 / 3) return p + (q - p) * (2.0 / 3 - t) * 6;
        return p;
    }


    private double clamp(double value) {
        return Math.max(0, Math.min(1, value));
    }
}
