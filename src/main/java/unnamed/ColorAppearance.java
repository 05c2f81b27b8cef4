/*
 * Converts colors between packed ARGB and a CAM16-style appearance description: hue in degrees,
 * chroma, lightness, a value derived from lightness, and polar a/b coordinates. It uses the
 * matrices in BaseComponent and the parameters in ColorAppearanceViewingConditions. fromArgb runs
 * the forward path: linearize sRGB, convert to XYZ and then to CAM16 RGB, apply per-channel gains
 * and compression, and derive the correlates. fromJch builds the object straight from lightness,
 * chroma and hue. toArgb inverts the forward path and ends in ColorBlender.xyzToRgb. Both
 * factories use the default viewing conditions, while toArgb takes them as a parameter.
 */
package unnamed;

import android.graphics.Color;

public final class ColorAppearance {
  public final float aStar;
  public final float bStar;
  /**
   * Holds 1.7·L/(1 + 0.007·L) computed from the lightness value rather than a separate correlate;
   * for L = 50 that is 85/1.35 ≈ 62.96.
   */
  public final float brightness;
  public final float chroma;
  public final float hue;
  public final float lightness;

  public ColorAppearance(float hue, float chroma, float lightness, float brightness, float aStar, float bStar) {
    this.hue = hue;
    this.chroma = chroma;
    this.lightness = lightness;
    this.brightness = brightness;
    this.aStar = aStar;
    this.bStar = bStar;
  }

  /**
   * Black (0) traces to zero throughout: every linear channel is 0, so a, b, p2, lightness and
   * chroma are all 0, and atan2(0, 0) gives hue 0.
   */
  public static ColorAppearance fromArgb(int argb) {
    float tstar;
    ColorAppearanceViewingConditions conditions = ColorAppearanceViewingConditions.DEFAULT;

    float red = BaseComponent.linearized(Color.red(argb));
    float green = BaseComponent.linearized(Color.green(argb));
    float blue = BaseComponent.linearized(Color.blue(argb));

    float[][] matrix = BaseComponent.SRGB_TO_XYZ;
    float tempX = (matrix[0][0] * red) + (matrix[0][1] * green) + (matrix[0][2] * blue);
    float tempY = (matrix[1][0] * red) + (matrix[1][1] * green) + (matrix[1][2] * blue);
    float tempZ = (matrix[2][0] * red) + (matrix[2][1] * green) + (matrix[2][2] * blue);

    float[][] aMatrix = BaseComponent.XYZ_TO_CAM16RGB;
    float rCam = (aMatrix[0][0] * tempX) + (aMatrix[0][1] * tempY) + (aMatrix[0][2] * tempZ);
    float gCam = (aMatrix[1][0] * tempX) + (aMatrix[1][1] * tempY) + (aMatrix[1][2] * tempZ);
    float bCam = (aMatrix[2][0] * tempX) + (aMatrix[2][1] * tempY) + (aMatrix[2][2] * tempZ);
    float[] rgbD = conditions.rgbD;
    float rD = rgbD[0] * rCam;
    float gD = rgbD[1] * gCam;
    float bD = rgbD[2] * bCam;
    float fl = conditions.fl;

    // Each channel is compressed as sign(x)·400·p/(p + 27.13), with p = (|x|·fl/100)^0.42. Taking
    // the absolute value first keeps pow defined for negative responses, and signum restores the
    // sign.
    float lms3 = (float) Math.pow(Math.abs(rD) * fl / 100.0, 0.42);
    float pow2 = (float) Math.pow(Math.abs(gD) * fl / 100.0, 0.42);
    float f3 = (float) Math.pow(Math.abs(bD) * fl / 100.0, 0.42);

    float result = Math.signum(rD) * 400.0f * lms3 / (lms3 + 27.13f);
    float result2 = Math.signum(gD) * 400.0f * pow2 / (pow2 + 27.13f);
    float ss = Math.signum(bD) * 400.0f * f3 / (f3 + 27.13f);

    // a and b are the two opponent combinations of the compressed channels. u and p2 are weighted
    // sums of all three channels, used later for the chroma denominator and for lightness.
    float a = (float) (result2 * -12.0 + result * 11.0 + ss) / 11.0f;
    float b = (float) (result + result2 - ss * 2.0) / 9.0f;
    float result2Times20 = result2 * 20.0f;
    float u = (21.0f * ss + (result * 20.0f + result2Times20)) / 20.0f;
    float p2 = (result * 40.0f + result2Times20 + ss) / 20.0f;
    float atanDegrees = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;
    // atan2 yields an angle in (-180, 180], so a negative angle is moved into [0, 360); for
    // example, -90 becomes 270.
    if (atanDegrees < 0.0f) {
      atanDegrees += 360.0f;
    } else if (atanDegrees >= 360.0f) {
      atanDegrees -= 360.0f;
    }

    float mulBy3142OverOneHundEighty = 3.1415927f * atanDegrees / 180.0f;
    // Lightness is 100·(p2·nbb/aw)^(z·surround), the scaled achromatic response relative to aw,
    // raised to the exponent from the viewing conditions.
    float qSortOfStuff = (float) Math.pow(p2 * conditions.nbb / conditions.aw, conditions.z * conditions.surround) * 100.0f;
    Math.sqrt(qSortOfStuff / 100.0f);

    float wPlusFour = conditions.aw + 4.0f;
    if (atanDegrees < 20.14) {
      tstar = 360.0f + atanDegrees;
    } else {
      tstar = atanDegrees;
    }
    // Eccentricity factor 0.25·(cos(h + 2) + 3.8), with h in radians; it ranges from 0.7 to 1.2.
    float eValueAlt = (float) (Math.cos(tstar * Math.PI / 180.0 + 2.0) + 3.8) * 0.25f;
    float sqrtTerm = (float) Math.sqrt(b * b + a * a);
    float tValue = eValueAlt * 3846.1538f * conditions.nc * conditions.ncb * sqrtTerm / (u + 0.305f);

    // Chroma is t^0.9 scaled by (1.64 − 0.29^n)^0.73, where n is adaptingLuminance, and then by
    // the square root of lightness/100.
    float alphaValue = (float) Math.pow(1.64 - Math.pow(0.29, conditions.adaptingLuminance), 0.73) * (float) Math.pow(tValue, 0.9);
    float chroma2 = alphaValue * (float) Math.sqrt(qSortOfStuff / 100.0);
    Math.sqrt(alphaValue * conditions.surround / wPlusFour);
    // M* = ln(1 + 0.0228·flRoot·chroma)/0.0228, since 43.85965 is 1/0.0228. aStar and bStar are M*
    // projected onto the hue angle.
    float multFinal = (float) Math.log(conditions.flRoot * chroma2 * 0.0228f + 1.0f) * 43.85965f;
    float aa = multFinal * (float) Math.cos(mulBy3142OverOneHundEighty);
    float bb = multFinal * (float) Math.sin(mulBy3142OverOneHundEighty);
    return new ColorAppearance(atanDegrees, chroma2, qSortOfStuff, 1.7f * qSortOfStuff / (0.007f * qSortOfStuff + 1.0f), aa, bb);
  }

  /**
   * Takes lightness, chroma and hue without range checks. The derived field and the a/b pair use
   * the same formulas as fromArgb.
   */
  public static ColorAppearance fromJch(float lightness, float chroma, float hue) {

    ColorAppearanceViewingConditions conditions = ColorAppearanceViewingConditions.DEFAULT;
    double alphaBasisNoise = lightness / 100.0;
    Math.sqrt(alphaBasisNoise);
    float wPlusFour = conditions.aw + 4.0f;
    float multValueLol = conditions.flRoot * chroma;
    Math.sqrt(chroma / (float) Math.sqrt(alphaBasisNoise) * conditions.surround / wPlusFour);
    float multFinal = (float) Math.log((multValueLol * 0.0228) + 1.0) * 43.85965f;
    float mulBy3142OverOneHundEighty = (hue * 3.1415927f) / 180.0f;
    float hh = multFinal * (float) Math.cos(mulBy3142OverOneHundEighty);
    float kk = multFinal * (float) Math.sin(mulBy3142OverOneHundEighty);
    return new ColorAppearance(hue, chroma, lightness, 1.7f * lightness / (0.007f * lightness + 1.0f), hh, kk);
  }

  public final int toArgb(ColorAppearanceViewingConditions viewingConditions) {
    float t = 0.0f;
    // The division is skipped when chroma or lightness is zero, which avoids dividing by sqrt(0).
    // t then stays 0 and the color is handled as achromatic.
    if (this.chroma != 0.0f && this.lightness != 0.0f) {
      t = (float)(chroma / ((float) Math.sqrt(this.lightness / 100.0)));
    }
    double squareRootedPartOfOneHundredEightHmnoise = (Math.pow(1.64 - Math.pow(0.29, viewingConditions.adaptingLuminance), 0.73d));
    // Undoes the chroma step of fromArgb: it divides out the adaptation factor and raises the
    // result to 1/0.9 to recover the unscaled t.
    float chromaAdjusted = (float) (Math.pow(((double) t / squareRootedPartOfOneHundredEightHmnoise), 1.0 / 0.9));
    float HUE_DEGREES_TO_RADIANS = (3.1415927f * hue) / 180.0f;
    float eValueAlt = 0.25f * (float) (Math.cos(HUE_DEGREES_TO_RADIANS + 2.0) + 3.8);
    // Recovers the achromatic response as aw·(L/100)^(1/(surround·z)), undoing the power that
    // produced lightness in fromArgb.
    float aw = viewingConditions.aw * (float) Math.pow(lightness / 100.0, 1.0 / viewingConditions.surround / viewingConditions.z);
    float multTogether = eValueAlt * 3846.1538f * viewingConditions.nc * viewingConditions.ncb;
    float achromaticResponseDividedByNbb = aw / viewingConditions.nbb;
    float multMinUsThingsOhSoWee = (achromaticResponseDividedByNbb + 0.305f);
    float sinHue = (float) Math.sin(HUE_DEGREES_TO_RADIANS);
    float cosHue = (float) Math.cos(HUE_DEGREES_TO_RADIANS);
    float cxn_b = multMinUsThingsOhSoWee * 23.0f * chromaAdjusted;
    // Solves for one scale factor so that a = cos(h)·scale and b = sin(h)·scale reproduce the
    // requested hue and chroma.
    float cxb23pt3 = cxn_b / ((chromaAdjusted * 108.0f * sinHue) + (chromaAdjusted * 11.0f * cosHue + multTogether * 23.0f));
    float x = cosHue * cxb23pt3;
    float y = sinHue * cxb23pt3;
    float div1403nb = (achromaticResponseDividedByNbb * 460.0f);
    // Recombines 460·p2 (held in div1403nb) with a and b using fixed weights over 1403, which
    // inverts the channel sums of the forward path.
    float R = (288.0f * y + (451.0f * x + div1403nb)) / 1403.0f;
    float G = (((div1403nb - (891.0f * x)) - (261.0f * y))) / 1403.0f;
    float B = (div1403nb - (220.0f * x) - (6300.0f * y)) / 1403.0f;
    float fl = viewingConditions.fl;
    float signumAlmostLol = Math.signum(R);
    // Inverse compression: |x|·27.13/(400 − |x|) is clamped at zero, raised to 1/0.42, scaled by
    // 100/fl, and given its sign back. A magnitude above 400 makes the base negative, so the clamp
    // returns 0.
    float absRdivBigThingIsh = (float) (Math.max(0.0, Math.abs(R) * 27.13 / (400.0 - Math.abs(R))));
    float rOne = 100.0f / fl * signumAlmostLol * ((float) Math.pow(absRdivBigThingIsh, (1.0 / 0.42)));
    float signumAlmostLol2 = Math.signum(G);
    float gOne = 100.0f / fl * signumAlmostLol2 * ((float) Math.pow((float) Math.max(0.0, (Math.abs(G) * 27.13) / (400.0 - Math.abs(G))), 1.0 / 0.42));
    float signumAlmostLol3 = Math.signum(B);
    float bOne = 100.0f / fl * signumAlmostLol3 * ((float) Math.pow((float) Math.max(0.0, (Math.abs(B) * 27.13) / (400.0 - Math.abs(B))), 1.0 / 0.42));
    // Dividing by rgbD undoes the per-channel gains applied in fromArgb before returning to XYZ.
    float rC = rOne / viewingConditions.rgbD[0];
    float gC = gOne / viewingConditions.rgbD[1];
    float bC = bOne / viewingConditions.rgbD[2];
    float[][] inverse_xyz_linear_transform_matrix = BaseComponent.CAM16RGB_TO_XYZ;
    float xXxbarthingy = (inverse_xyz_linear_transform_matrix[0][0] * rC) + (inverse_xyz_linear_transform_matrix[0][1] * gC) + (inverse_xyz_linear_transform_matrix[0][2] * bC);
    float yXYbarthingy = (inverse_xyz_linear_transform_matrix[1][0] * rC) + (inverse_xyz_linear_transform_matrix[1][1] * gC) + (inverse_xyz_linear_transform_matrix[1][2] * bC);
    float zXZbarthingy = (rC * inverse_xyz_linear_transform_matrix[2][0]) + (gC * inverse_xyz_linear_transform_matrix[2][1]) + (bC * inverse_xyz_linear_transform_matrix[2][2]);
    return ColorBlender.xyzToRgb(xXxbarthingy, yXYbarthingy, zXZbarthingy);
  }
}
