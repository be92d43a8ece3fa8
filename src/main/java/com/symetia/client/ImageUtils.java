/*
 * Lists the names in a capture folder under external storage once, at construction, sorts them
 * largest-number-first, and decodes one image on demand by its index. getCount and getAt both read
 * the same sorted list, so files added later are seen only by a new instance.
 */
package com.symetia.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageUtils {
    public String mImagePath;
    public List<String> mFileList;
    public String[] mFileNames;
    public ImageUtils() {
        mImagePath = Environment.getExternalStorageDirectory().toString() + "/streaming/capture/";
        mFileList = new ArrayList<String>();
        File file = new File(mImagePath);
        // list() returns null when the folder is missing or unreadable, which leaves the list
        // empty.
        mFileNames = file.list();
        
        mFileList.clear();
        if (mFileNames != null) {
            for (int i=0; i<mFileNames.length; i++){
                mFileList.add(mFileNames[i]);
            }
            FileComparator filecmp = new FileComparator();
            Collections.sort(mFileList, filecmp);
        }
    }
    
    public int getCount(){
        return (mFileList.size() == 0) ? 0 : mFileList.size();
    }
    
    /**
     * Returns null for an index outside the list, and also when decodeFile cannot decode the file.
     */
    public Bitmap getAt(int position) {
        Bitmap map = null;
        if (position < 0 || position >= mFileList.size()) {
            map = null;
        } else {
            // use BitmapFactory.decodeFile to load bitmap
            String fileFullPath = mImagePath + mFileList.get(position);
            map = BitmapFactory.decodeFile(fileFullPath);
        }
        
        return map;
    }
    
    // Orders file names descending by their numeric parts, largest first
    public class FileComparator implements Comparator<Object> {
        @Override
        public int compare(Object lhs, Object rhs) {
            String lhsStr = (String)lhs;
            String rhsStr = (String)rhs;
            // Names must have at least six characters before the extension split. For
            // "12345607.jpg" the prefix is "123456" and the last two digits are "07". A
            // non-numeric part throws NumberFormatException during the sort.
            String lhsPrefix = lhsStr.substring(0, lhsStr.length() - 6);
            String rhsPrefix = rhsStr.substring(0, rhsStr.length() - 6);
            long value = Long.parseLong(rhsPrefix) - Long.parseLong(lhsPrefix);
            
            int ret = 0;
            if (value > 0){
                ret = 1;
            } else if (value == 0) {
                String lhsDigits = lhsStr.substring(lhsStr.length() - 6, lhsStr.length() - 4);
                String rhsDigits = rhsStr.substring(rhsStr.length() - 6, rhsStr.length() - 4);
                // On equal prefixes, the larger two digits sort first. For lhs "07" and rhs "03",
                // the result is 3 - 7 = -4, so lhs comes first.
                ret = Integer.parseInt(rhsDigits) - Integer.parseInt(lhsDigits);
            } else if (value < 0) {
                ret = -1;
            }
            return ret;
        }
    }
}
