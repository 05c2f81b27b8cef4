// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.util.ConditionVariable.
package com.google.android.exoplayer2.util;

public class ConditionVariable extends android.os.ConditionVariable {
}
