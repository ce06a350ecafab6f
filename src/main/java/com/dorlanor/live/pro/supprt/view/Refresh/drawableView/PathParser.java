/*
 * createPath splits the data into command letters and numbers with one regex. It then walks the
 * tokens, tracking the current point, the subpath start and the last control point. A number with
 * no letter before it repeats the last command, as SVG allows. scalePaths copies each built Path
 * and applies one scale matrix to the copy.
 */
package com.dorlanor.live.pro.supprt.view.Refresh.drawableView;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds Paths from SVG path data (M, L, H, V, C, S, Q, T, Z, absolute and relative) for
 * PathsDrawable, and scales them when the drawable's bounds change.
 */
public class PathParser {
    /**
     * Numbers may carry a sign, decimals and an exponent; since a sign or a second dot starts a
     * new match, "10-5" gives 10 and -5, and "1.5.5" gives 1.5 and .5.
     */
    private static final Pattern TOKEN = Pattern.compile("[MmLlHhVvCcSsQqTtZz]|-?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    public static Path createPath(String data) {
        Path path = new Path();
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(data);
        while (m.find()) {
            tokens.add(m.group());
        }
        // ctrl is set to the current point after every non-curve command, so an S or T there
        // reflects nothing and its first control point is the current point.
        float x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
        char cmd = 'M';
        int i = 0;
        while (i < tokens.size()) {
            String t = tokens.get(i);
            if (Character.isLetter(t.charAt(0))) {
                cmd = t.charAt(0);
                i++;
                if (cmd == 'Z' || cmd == 'z') {
                    path.close();
                    x = startX;
                    y = startY;
                    continue;
                }
            }
            boolean rel = Character.isLowerCase(cmd);
            // Relative commands offset from the current point; a leading m works like M because
            // the point starts at 0,0.
            float ox = rel ? x : 0, oy = rel ? y : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    x = ox + num(tokens, i++);
                    y = oy + num(tokens, i++);
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    // Further pairs after a move are lines, so "M 0 0 10 10" moves to 0,0 and
                    // draws a line to 10,10.
                    cmd = rel ? 'l' : 'L';
                    ctrlX = x;
                    ctrlY = y;
                    break;
                case 'L':
                    x = ox + num(tokens, i++);
                    y = oy + num(tokens, i++);
                    path.lineTo(x, y);
                    ctrlX = x;
                    ctrlY = y;
                    break;
                case 'H':
                    x = ox + num(tokens, i++);
                    path.lineTo(x, y);
                    ctrlX = x;
                    ctrlY = y;
                    break;
                case 'V':
                    y = oy + num(tokens, i++);
                    path.lineTo(x, y);
                    ctrlX = x;
                    ctrlY = y;
                    break;
                case 'C': {
                    float x1 = ox + num(tokens, i++), y1 = oy + num(tokens, i++);
                    ctrlX = ox + num(tokens, i++);
                    ctrlY = oy + num(tokens, i++);
                    x = ox + num(tokens, i++);
                    y = oy + num(tokens, i++);
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    break;
                }
                case 'S': {
                    // The first control point mirrors the last one through the current point: at
                    // x=10 with ctrlX=6 it is 14.
                    float x1 = 2 * x - ctrlX, y1 = 2 * y - ctrlY;
                    ctrlX = ox + num(tokens, i++);
                    ctrlY = oy + num(tokens, i++);
                    x = ox + num(tokens, i++);
                    y = oy + num(tokens, i++);
                    path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    break;
                }
                case 'Q':
                    ctrlX = ox + num(tokens, i++);
                    ctrlY = oy + num(tokens, i++);
                    x = ox + num(tokens, i++);
                    y = oy + num(tokens, i++);
                    path.quadTo(ctrlX, ctrlY, x, y);
                    break;
                case 'T':
                    ctrlX = 2 * x - ctrlX;
                    ctrlY = 2 * y - ctrlY;
                    x = ox + num(tokens, i++);
                    y = oy + num(tokens, i++);
                    path.quadTo(ctrlX, ctrlY, x, y);
                    break;
                // Only reached by numbers that follow Z, which are skipped one by one.
                default:
                    i++;
            }
        }
        return path;
    }

    private static float num(List<String> tokens, int i) {
        // A missing trailing number reads as 0 rather than failing, so "L 5" draws to 5,0.
        return i < tokens.size() ? Float.parseFloat(tokens.get(i)) : 0;
    }

    /** The source paths scaled by (sx, sy); pathStrings are the data the sources were built from. */
    public static List<Path> scalePaths(float sx, float sy, List<Path> sourcePaths, List<String> pathStrings) {
        List<Path> paths = new ArrayList<>();
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        for (Path source : sourcePaths) {
            // Copies the source first, so the built paths stay unscaled and can be rescaled again
            // later.
            Path path = new Path(source);
            path.transform(matrix);
            paths.add(path);
        }
        return paths;
    }
}
