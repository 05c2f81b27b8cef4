package unnamed;

/**
 * Precomputed viewing-condition constants for a CAM16-style colour appearance model. DEFAULT is
 * the only instance built here.
 */
public final class ColorAppearanceViewingConditions {

    /**
     * Directly sets all the parameters of the viewing conditions.
     */
    public ColorAppearanceViewingConditions(
            float n,
            float aw,
            float nbb,
            float ncb,
            float c,
            float nc,
            float[] rgbD,
            float fl,
            float flRoot,
            float z) {
        this.adaptingLuminance = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.surround = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    public static final ColorAppearanceViewingConditions DEFAULT;

    /** The D65 white point in XYZ. */
    public static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    /** Relative luminance Y (0-100) of the mid-grey background, L* = 50. */
    public static float backgroundY() {
        return (float) Math.pow((50.0 + 16.0) / 116.0, 3) * 100.0f;
    }

    /** Background luminance relative to the luminance of the white point. */
    public final float adaptingLuminance;

    /** Weighted sum of the compressed white point responses. */
    public final float aw;

    public final float nbb;

    public final float ncb;

    public final float surround;

    public final float nc;

    /** Per-channel multipliers for the degree of adaptation. */
    public final float[] rgbD;

    /** Luminance adaptation factor. */
    public final float fl;

    /** Fourth root of {@link #fl}. */
    public final float flRoot;

    public final float z;

    static {
        final float impactFactor = 0.69f;
        final float chromaticInduction = 1.0f;

        final float[] whitePoint = WHITE_POINT_D65;

        // 63.66197723675813 is 200/π, so La = L·2/π. For example, L = 18.4 gives La ≈ 11.71.
        final float adaptingLuminance2 = (float) (backgroundY() * 63.66197723675813 / 100.0);

        // white point transformed by the matrix
        final float[][] mat = BaseComponent.XYZ_TO_CAM16RGB;
        float rW = whitePoint[0] * mat[0][0] + whitePoint[1] * mat[0][1] + whitePoint[2] * mat[0][2];
        float gW = whitePoint[0] * mat[1][0] + whitePoint[1] * mat[1][1] + whitePoint[2] * mat[1][2];
        float bW = whitePoint[0] * mat[2][0] + whitePoint[1] * mat[2][1] + whitePoint[2] * mat[2][2];

        // degree of adaptation, clamped to [0, 1]
        float d = (1.0f - (float) Math.exp((-adaptingLuminance2 - 42.0f) / 92.0f) * 0.2777778f) * chromaticInduction;
        if ((double) d > 1d) {
            d = 1;
        } else if ((double) d < 0d) {
            d = 0;
        }
        // Each channel is blended between full adaptation to a white of 100 (d = 1) and no change
        // (d = 0, factor 1).
        final float[] rgbCoeffs = {
                100.0f / rW * d + 1.0f - d,
                100.0f / gW * d + 1.0f - d,
                100.0f / bW * d + 1.0f - d};

        // k = 1/(5La + 1). For example, La = 11.71 gives k ≈ 0.0168, so k⁴ is negligible and fl ≈
        // 0.1·cbrt(5La).
        float k = 1.0f / (5.0f * adaptingLuminance2 + 1.0f);
        float k4 = k * k * k * k;
        float oneMinusK4 = 1.0f - k4;
        float fl = 0.1f * oneMinusK4 * oneMinusK4 * (float) Math.cbrt(adaptingLuminance2 * 5.0) + k4 * adaptingLuminance2;
        float flRoot = (float) Math.pow(fl, 0.25);

        // n is background luminance over white Y. Both z = 1.48 + √n and nbb = 0.725/n^0.2 derive
        // from it.
        float n = backgroundY() / whitePoint[1];
        float z = (float) Math.sqrt(n) + 1.48f;
        float nbb = 0.725f / (float) Math.pow(n, 0.2);

        // non-linear compression of the adapted white point responses
        float r = (float) Math.pow(rgbCoeffs[0] * fl * rW / 100.0, 0.42);
        float g = (float) Math.pow(rgbCoeffs[1] * fl * gW / 100.0, 0.42);
        float b = (float) Math.pow(rgbCoeffs[2] * fl * bW / 100.0, 0.42);
        float compress0 = r * 400.0f / (r + 27.13f);
        float compress1 = g * 400.0f / (g + 27.13f);
        float compress2 = 400.0f * b / (b + 27.13f);
        // aw = (2R + G + 0.05B)·nbb, using the compressed white responses.
        float awRaw = compress2 * 0.05f + (compress0 * 2.0f + compress1);

        float aw = awRaw * nbb;

        // ncb is set equal to nbb. 0.69 is stored as surround and 1.0 as nc.
        DEFAULT = new ColorAppearanceViewingConditions(n, aw, nbb, nbb, impactFactor, 1.0f, rgbCoeffs, fl, flRoot, z);
    }

}
