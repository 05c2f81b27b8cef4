/*
 * Static color math on packed ARGB ints: linear blending of two colors, alpha compositing of one
 * color over another, and conversion from CIE XYZ to clamped sRGB.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorBlender {

    public static final int ZERO = 0;

    /**
     * Interpolates each channel on its own as color1*(1-strength) + color2*strength, then
     * truncates; strength 0 yields color1 and 1 yields color2. With strength 0.5, red 0 and red
     * 255 give 127.5, stored as 127.
     */
    static public int blend(float strength, int color1, int color2) {
        float alpha1 = (Color.alpha(color1) * (1.0F - strength));
        float alpha2 = (Color.alpha(color2) * strength);
        float alpha = alpha1 + alpha2;

        float red1 = (Color.red(color1) * (1.0F - strength));
        float red2 = (Color.red(color2) * strength);
        float red = red1 + red2;

        float green1 = (Color.green(color1) * (1.0F - strength));
        float green2 = (Color.green(color2) * strength);
        float green = green1 + green2;

        float blue1 = (Color.blue(color1) * (1.0F - strength));
        float blue2 = (Color.blue(color2) * strength);
        float blue = blue1 + blue2;

        return Color.argb((int) alpha, (int) red, (int) green, (int) blue);
    }

    static public int composite(int bottom, int top) {
        int topAlpha = Color.alpha(top);
        int bottomAlpha = Color.alpha(bottom);
        // Source-over alpha in integer math, where the uncovered fractions multiply: bottom and
        // top alpha 128 give 255 - 127*127/255 = 255 - 63 = 192.
        int outAlpha = 255 - (255 - bottomAlpha) * (255 - topAlpha) / 255;
        int outRed = compositeChannel(Color.red(bottom), bottomAlpha, Color.red(top), topAlpha, outAlpha);
        int outGreen = compositeChannel(Color.green(bottom), bottomAlpha, Color.green(top), topAlpha, outAlpha);
        int outBlue = compositeChannel(Color.blue(bottom), bottomAlpha, Color.blue(top), topAlpha, outAlpha);
        return Color.argb(outAlpha, outRed, outGreen, outBlue);
    }

    static public int compositeChannel(int bottomC, int bottomAlpha, int topC, int topAlpha, int outAlpha) {
        // A fully transparent result has no usable color and would otherwise divide by zero below.
        if (outAlpha == 0) return 0;
        // Alpha-weighted mix of the two channel values, divided by the output alpha so the
        // returned channel is not premultiplied.
        return (topC * 255 * topAlpha + bottomC * (255 - topAlpha) * bottomAlpha) / (outAlpha * 255);
    }

    // Converts CIE XYZ (0..100 scale) to an sRGB color
    static public int xyzToRgb(double x, double y, double z) {
        double r = (x * 3.2406 + y * -1.5372 + z * -0.4986) / 100.0;
        double g = (x * -0.9689 + y * 1.8758 + z * 0.0415) / 100.0;
        double b = (x * 0.0557 + y * -0.204 + z * 1.057) / 100.0;
        // Applies the sRGB transfer curve: the power 0.41666... is 1/2.4, and values at or below
        // 0.0031308 use the linear segment.
        if (r > 0.0031308) {
            r = Math.pow(r, 0.4166666666666667) * 1.055 - 0.055;
        } else {
            r *= 12.92;
        }

        if (g > 0.0031308) {
            g = Math.pow(g, 0.4166666666666667) * 1.055 - 0.055;
        } else {
            g *= 12.92;
        }

        if (b > 0.0031308) {
            b = Math.pow(b, 0.4166666666666667) * 1.055 - 0.055;
        } else {
            b *= 12.92;
        }

        int rClamped;
        // Out-of-gamut inputs can give negative or above-one channels, so each value is rounded to
        // the 0..255 scale and clamped before Color.rgb.
        rClamped = (int) Math.round(r * 255.0);
        if (rClamped < 0) {
            rClamped = ZERO;
        } else {
            rClamped = Math.min(rClamped, 255);
        }

        int gClamped;
        gClamped = (int) Math.round(g * 255.0);
        if (gClamped < 0) {
            gClamped = ZERO;
        } else {
            gClamped = Math.min(gClamped, 255);
        }

        int bClamped;
        bClamped = (int) Math.round(b * 255.0);
        if (bClamped < 0) {
            bClamped = ZERO;
        } else {
            bClamped = Math.min(bClamped, 255);
        }

        return Color.rgb(rClamped, gClamped, bClamped);
    }
}
