// Stand-in for pyxis.uzuki.live.richutilskt.module.image.OrientationFixer (written from the app's
// call): gives the path of an upright copy of a photo whose EXIF data says it is rotated.
package pyxis.uzuki.live.richutilskt.module.image;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;

import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class OrientationFixer {

    /** The photo's own path when it needs no turn or the copy can't be written. */
    public static String execute(String path, Context context) {
        int degree = RichUtils.getPhotoOrientationDegree(path);
        if (degree == 0) return path;

        File out = new File(context.getCacheDir(), "upright_" + new File(path).getName());
        File saved = RichUtils.saveBitmapToFile(out, RichUtils.rotate(BitmapFactory.decodeFile(path), degree));
        return saved != null ? saved.getAbsolutePath() : path;
    }
}
