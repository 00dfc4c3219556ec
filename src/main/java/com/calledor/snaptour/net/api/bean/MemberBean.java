/*
 * Holds per-member settings and display values on top of MemberBaseBean: int flags for sharing,
 * privacy and alerts, plus age, a numeric distance with a separate text form, and a city. Every
 * setter stores its argument as given, with no range check and no link between fields, so distance
 * and distanceStr can disagree unless the caller keeps them in step. getImages is the only method
 * with logic: it reads the ten image getters of the base class and returns them as a fixed-size
 * list.
 */
package com.calledor.snaptour.net.api.bean;

import com.google.common.base.MoreObjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Member model adding privacy, alert and location fields to MemberBaseBean. The bo fields are int
 * flags. A new instance starts with every bo field at 1 except boHiddenBirth and boHiddenDistance,
 * which start at 0, and these initial values are only applied when the constructor runs.
 */
public class MemberBean extends MemberBaseBean implements Serializable {

    /**
     * Setters accept any int, so a value other than 0 or 1 is stored and returned unchanged.
     */
    private int boTogether = 1;

    private int boViewMyProfileAround = 1;
    private int boViewMyProfileGender = 1;
    private int boHiddenBirth = 0;
    private int boHiddenDistance = 0;

    private int boAlertSubmitter = 1;
    private int boAlertTogetherApproved = 1;
    private int boAlertNewChat = 1;
    private int boAlertNewFriend = 1;
    private int boAlertVibe = 1;
    private int boAlertSound = 1;
    private int boAlertPromo = 1;

    private int boWantgo = 1;
    /**
     * A value of 0 here cannot be told apart from an age that was never set.
     */
    private int age = 0;
    /**
     * Never derived from distance; it stays null until setDistanceStr is called.
     */
    private String distanceStr;

    /**
     * Starts at 0.0, so an unset distance reads the same as a distance of zero.
     */
    private double distance = 0;

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Field initializers run only after super() returns, so the flag defaults are not yet in place
     * while the base constructor runs.
     */
    public MemberBean() {
        super();
    }

    public int getBoAlertSubmitter() {
        return boAlertSubmitter;
    }

    public void setBoAlertSubmitter(int boAlertSubmitter) {
        this.boAlertSubmitter = boAlertSubmitter;
    }

    public int getBoAlertTogetherApproved() {
        return boAlertTogetherApproved;
    }

    public void setBoAlertTogetherApproved(int boAlertTogetherApproved) {
        this.boAlertTogetherApproved = boAlertTogetherApproved;
    }

    public int getBoAlertNewChat() {
        return boAlertNewChat;
    }

    public void setBoAlertNewChat(int boAlertNewChat) {
        this.boAlertNewChat = boAlertNewChat;
    }

    public int getBoAlertNewFriend() {
        return boAlertNewFriend;
    }

    public void setBoAlertNewFriend(int boAlertNewFriend) {
        this.boAlertNewFriend = boAlertNewFriend;
    }

    public int getBoAlertVibe() {
        return boAlertVibe;
    }

    public void setBoAlertVibe(int boAlertVibe) {
        this.boAlertVibe = boAlertVibe;
    }

    public int getBoAlertSound() {
        return boAlertSound;
    }

    public void setBoAlertSound(int boAlertSound) {
        this.boAlertSound = boAlertSound;
    }

    public int getBoAlertPromo() {
        return boAlertPromo;
    }

    public void setBoAlertPromo(int boAlertPromo) {
        this.boAlertPromo = boAlertPromo;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getBoTogether() {
        return boTogether;
    }

    public void setBoTogether(int boTogether) {
        this.boTogether = boTogether;
    }

    public int getBoViewMyProfileAround() {
        return boViewMyProfileAround;
    }

    public void setBoViewMyProfileAround(int boViewMyProfileAround) {
        this.boViewMyProfileAround = boViewMyProfileAround;
    }

    public int getBoViewMyProfileGender() {
        return boViewMyProfileGender;
    }

    public void setBoViewMyProfileGender(int boViewMyProfileGender) {
        this.boViewMyProfileGender = boViewMyProfileGender;
    }

    public int getBoHiddenBirth() {
        return boHiddenBirth;
    }

    public void setBoHiddenBirth(int boHiddenBirth) {
        this.boHiddenBirth = boHiddenBirth;
    }

    public int getBoHiddenDistance() {
        return boHiddenDistance;
    }

    public void setBoHiddenDistance(int boHiddenDistance) {
        this.boHiddenDistance = boHiddenDistance;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getBoWantgo() {
        return boWantgo;
    }

    public void setBoWantgo(int boWantgo) {
        this.boWantgo = boWantgo;
    }

    public String getDistanceStr() {
        return distanceStr;
    }

    public void setDistanceStr(String distanceStr) {
        this.distanceStr = distanceStr;
    }

    /**
     * Builds a new list on each call, with exactly ten entries in the order img1 to img10, and a
     * null slot becomes "" so every position is kept. For example, if only img1 = "a" and img3 =
     * "c" are set, the result is [a, "", c, "", "", "", "", "", "", ""], and callers can index 0
     * to 9 safely. Changing the returned list does not change the bean.
     */
    public List<String> getImages() {
        List<String> images = new ArrayList<>();
        // The fallback "" is never null, so firstNonNull always has a non-null value to return and
        // does not throw here.
        images.add(MoreObjects.firstNonNull(getImg1(),""));
        images.add(MoreObjects.firstNonNull(getImg2(),""));
        images.add(MoreObjects.firstNonNull(getImg3(),""));
        images.add(MoreObjects.firstNonNull(getImg4(),""));
        images.add(MoreObjects.firstNonNull(getImg5(),""));
        images.add(MoreObjects.firstNonNull(getImg6(),""));
        images.add(MoreObjects.firstNonNull(getImg7(),""));
        images.add(MoreObjects.firstNonNull(getImg8(),""));
        images.add(MoreObjects.firstNonNull(getImg9(),""));
        images.add(MoreObjects.firstNonNull(getImg10(),""));
        return images;
    }

}
