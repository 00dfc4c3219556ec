/*
 * Holds the form values of a plan being written as a single shared instance, keyed by the Key
 * enum, so separate screens can fill it with setValue and one place can read it back. The values
 * remain in place until clear is called. getApiRequest turns them into one Retrofit call: an
 * update when planNo is nonzero, otherwise an insert. Type 20 builds a reduced request that sends
 * only the main picture and no cost or dates.
 */
package com.calledor.snaptour.letsgo;

import android.text.TextUtils;

import com.calledor.snaptour.net.ServerConstants;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.NoRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class InsPlanSet {

    public enum Key {
        planNo,
        memNo,
        type,
        whereType,
        nation,
        area,
        nPlanPerson,
        planGender,
        nPlanCostPerPerson,
        title,
        contents,
        keywords,
        startYMD,
        endYMD,
        pictures,
        mainPicture,
        currency
    }

    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static InsPlanSet instance;
    /**
     * Values are stored untyped and cast on read, so callers must store Integer for int keys, Long
     * for nPlanCostPerPerson, String for text keys and List<String> for pictures.
     */
    private HashMap<Key, Object> objectMap = new HashMap<>();
    /**
     * Set by getApiRequest from the stored type; it is true only for type 20.
     */
    private boolean isWantgo = false;

    public static InsPlanSet getInstance() {
        if (instance == null) {
            instance = new InsPlanSet();
        }
        return instance;
    }

    public void setValue(Key k, Object v) {
        objectMap.put(k, v);
    }

    /**
     * Has no default, so a missing key returns null; the caller must handle it.
     */
    public String getStringValue(Key key) {
        return (String) objectMap.get(key);
    }

    public Long getLongValue(Key key) {
        if (objectMap.get(key) != null) {
            return (Long) objectMap.get(key);
        }
        return 0L;
    }

    public int getIntValue(Key key) {
        if (objectMap.get(key) != null) {
            return (int) objectMap.get(key);
        }
        return 0;
    }

    /**
     * A missing key yields a new empty list that is not put in the map, so adding to it does not
     * change the stored state.
     */
    public List<String> getStringListValue(Key key) {
        if (objectMap.get(key) != null) {
            return (List<String>) objectMap.get(key);
        }
        return new ArrayList<>();
    }

    /**
     * Removes only the map entries; the instance and isWantgo stay as they are.
     */
    public void clear() {
        objectMap.clear();
    }

    public Call<NoRes> getApiRequest() {
        int type = getIntValue(Key.type);
        isWantgo = (type == 20);

        int planNo = getIntValue(Key.planNo);
        int memNo = getIntValue(Key.memNo);
        int whereType = getIntValue(Key.whereType);
        String nation = (String) objectMap.get(Key.nation);
        String area = (String) objectMap.get(Key.area);
        int nplanPerson = getIntValue(Key.nPlanPerson);
        int nplanGender = getIntValue(Key.planGender);
        String title = (String) objectMap.get(Key.title);
        String contents = (String) objectMap.get(Key.contents);
        String keywords = (String) objectMap.get(Key.keywords);


        // The literal text "null", not a null reference, is what the request sends for empty image
        // slots on the non-wantgo path.
        String image0 = "null";
        String image1 = "null";
        String image2 = "null";
        String image3 = "null";
        String image4 = "null";

        // These defaults are what a type 20 request sends: empty dates and zero cost.
        String startYMD = "";
        String endYMD = "";
        long nplanCostPerPerson = 0L;
        if (!isWantgo) {
            nplanCostPerPerson = getLongValue(Key.nPlanCostPerPerson);
            startYMD = (String) objectMap.get(Key.startYMD);
            endYMD = (String) objectMap.get(Key.endYMD);

            image0 = getImage(0);
            image1 = getImage(1);
            image2 = getImage(2);
            image3 = getImage(3);
            image4 = getImage(4);
        }
        else {
            // Removes the UPLOADIMG + "480/" prefix so only the relative path is sent; for
            // example, UPLOADIMG + "480/a.jpg" becomes "a.jpg". The other four slots are sent as
            // empty strings.
            image0 = ((String) objectMap.get(Key.mainPicture)).replace(String.format("%s%s", ServerConstants.UPLOADIMG, "480/"), "");
            image1 = "";
            image2 = "";
            image3 = "";
            image4 = "";
        }

        // A missing or empty currency is sent as "O".
        String currency = getStringValue(Key.currency);
        if (TextUtils.isEmpty(currency)) {
            currency = "O";
        }

        // The update call does not send type, and it places the dates after the images, while the
        // insert call places them before.
        if (planNo != 0) {
            return Api.getService()
                    .uptPlan(
                            "uptPlanAdvance",
                            planNo, memNo,
                            whereType, nation, area,
                            nplanPerson, nplanGender, nplanCostPerPerson,
                            title, contents, keywords,
                            image0, image1, image2, image3, image4,
                            startYMD, endYMD, currency
                    );
        } else {
            return Api.getService()
                    .insPlanTogether(
                            "insPlanTogetherAdvance",
                            memNo, type, whereType,
                            nation, area, nplanPerson, nplanGender, nplanCostPerPerson,
                            title, contents, keywords, startYMD, endYMD,
                            image0, image1, image2, image3, image4,
                            currency
                    );
        }
    }

    /**
     * Expects Key.pictures to hold a list. It copies that list and returns "null" when the list is
     * empty, when target equals its size, or when the lookup throws. For example, with two
     * pictures, targets 0 and 1 return stripped paths, target 2 meets the size check, and targets
     * 3 and 4 fall into the catch.
     */
    private String getImage(int target) {
        List<String> list = new ArrayList<>();
        list.addAll((List<String>) objectMap.get(Key.pictures));

        if (list.isEmpty()) {
            return "null";
        }

        if (list.size() == target) {
            return "null";
        }

        String image = "null";
        try {
            image = list.get(target).replace(String.format("%s%s", ServerConstants.UPLOADIMG, "480/"), "");
        } catch (Exception ignore) {}

        return image;
    }

}
