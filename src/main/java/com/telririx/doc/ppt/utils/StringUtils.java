/*
 * Splits an album label such as "Trip(5)" into its name and the text inside the brackets. It
 * accepts ASCII or full-width brackets, trying the ASCII form first.
 */
package com.telririx.doc.ppt.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    public static List<String> getAlbumNameAndNum(String albumInfoNew) {
        List<String> albumInfo = new ArrayList<>();
        int startNum = -1, endNum = -1;
        try {
            if (albumInfoNew.indexOf("(") > -1) {
                startNum = albumInfoNew.indexOf("(");
            } else if (albumInfoNew.indexOf("（") > -1) {
                startNum = albumInfoNew.indexOf("（");
            }

            if (albumInfoNew.lastIndexOf(")") > -1) {
                endNum = albumInfoNew.lastIndexOf(")");
            } else if (albumInfoNew.lastIndexOf("）") > -1) {
                endNum = albumInfoNew.lastIndexOf("）");
            }

            // startNum > 0 rejects a bracket at the start. "Trip(5)" gives start 4 and end 6,
            // producing "Trip" and "5". "(5)" or a label without brackets yields an empty list.
            // Null input throws inside the try, so the method returns null.
            if (startNum > 0 & endNum > startNum) {
                albumInfo.add(albumInfoNew.substring(0, startNum));
                albumInfo.add(albumInfoNew.substring(startNum + 1, endNum));
            }
        } catch (Exception e) {
            return null;
        }

        return albumInfo;
    }
}
