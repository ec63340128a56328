/*
 * Process-wide registry holding at most one implementation of each of twelve callback interfaces,
 * plus a receiver id string. Code gets the shared object through getInstence and registers a
 * callback with the matching setter. Other code later fetches it with the getter and invokes it.
 * Every slot starts null and each setter overwrites the previous value, so a getter returns null
 * until something registers, and only the most recent registration is kept.
 */
package com.zendenor.app.listenerts;

public class ListenerManager {

    /**
     * Created lazily in getInstence; with the constructor private, getInstence is the way to reach
     * it.
     */
    private static ListenerManager instance = null;
    /**
     * Set together with the receiver listener by setReceiverMessageListener and null until then;
     * it is public, so callers read it directly rather than through a getter.
     */
    public String receiverId = null;

    /**
     * Each slot holds one callback: registering a second implementation replaces the first, and
     * passing null clears the slot.
     */
    private ReceiverMessageListener receiverMessageListener = null;
    private HXConnectionListener connectionListener = null;
    private PriceSortChangeListener onPriceSortChangeListener = null;

    private ApplyAndEmploymentOneListener onAndEmploymentOneListener = null;
    private ApplyAndEmploymentTwoListener onAndEmploymentTwoListener = null;
    private ApplyAndEmploymentThreeListener onAndEmploymentThreeListener = null;
    private ApplyAndEmploymentFourListener onAndEmploymentFourListener = null;
    private ApplyAndEmploymentFiveListener onAndEmploymentFiveListener = null;
    private LookMapFragmentListener onLookMapFragmentListener = null;

    private LoadDataOneCallback loadDataOneCallback = null;
    private LoadDataTwoCallback loadDataTwoCallback = null;
    private AllOrderPageAddItemListener onAllOrderPageAddItemListener = null;

    /**
     * Private, so instances come from getInstence and all callers share one set of slots.
     */
    private ListenerManager() {

    }

    /**
     * The first call creates the object and every later call returns that same object, so a setter
     * used in one place and a getter used in another see the same slots.
     */
    public static ListenerManager getInstence() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    public AllOrderPageAddItemListener getOnAllOrderPageAddItemListener() {
        return onAllOrderPageAddItemListener;
    }

    public void setOnAllOrderPageAddItemListener(
            AllOrderPageAddItemListener onAllOrderPageAddItemListener) {
        // Overwrites any earlier listener without notifying it; callers must check the getter's
        // result for null before calling onAdd.
        this.onAllOrderPageAddItemListener = onAllOrderPageAddItemListener;
    }

    public LoadDataTwoCallback getLoadDataTwoCallback() {
        return loadDataTwoCallback;
    }

    public void setLoadDataTwoCallback(
            LoadDataTwoCallback loadDataTwoCallback) {
        this.loadDataTwoCallback = loadDataTwoCallback;
    }

    public LoadDataOneCallback getLoadDataOneCallback() {
        return loadDataOneCallback;
    }

    public void setLoadDataOneCallback(LoadDataOneCallback loadDataOneCallback) {
        this.loadDataOneCallback = loadDataOneCallback;
    }

    public ApplyAndEmploymentOneListener getOnAndEmploymentOneListener() {
        return onAndEmploymentOneListener;
    }

    public void setOnAndEmploymentOneListener(
            ApplyAndEmploymentOneListener onAndEmploymentOneListener) {
        this.onAndEmploymentOneListener = onAndEmploymentOneListener;
    }

    public ApplyAndEmploymentTwoListener getOnAndEmploymentTwoListener() {
        return onAndEmploymentTwoListener;
    }

    public void setOnAndEmploymentTwoListener(
            ApplyAndEmploymentTwoListener onAndEmploymentTwoListener) {
        this.onAndEmploymentTwoListener = onAndEmploymentTwoListener;
    }

    public ApplyAndEmploymentThreeListener getOnAndEmploymentThreeListener() {
        return onAndEmploymentThreeListener;
    }

    public void setOnAndEmploymentThreeListener(
            ApplyAndEmploymentThreeListener onAndEmploymentThreeListener) {
        this.onAndEmploymentThreeListener = onAndEmploymentThreeListener;
    }

    public ApplyAndEmploymentFourListener getOnAndEmploymentFourListener() {
        return onAndEmploymentFourListener;
    }

    public void setOnAndEmploymentFourListener(
            ApplyAndEmploymentFourListener onAndEmploymentFourListener) {
        this.onAndEmploymentFourListener = onAndEmploymentFourListener;
    }

    public ApplyAndEmploymentFiveListener getOnAndEmploymentFiveListener() {
        return onAndEmploymentFiveListener;
    }

    public void setOnAndEmploymentFiveListener(
            ApplyAndEmploymentFiveListener onAndEmploymentFiveListener) {
        this.onAndEmploymentFiveListener = onAndEmploymentFiveListener;
    }

    public PriceSortChangeListener getOnPriceSortChangeListener() {
        return onPriceSortChangeListener;
    }

    public void setOnPriceSortChangeListener(
            PriceSortChangeListener onPriceSortChangeListener) {
        this.onPriceSortChangeListener = onPriceSortChangeListener;
    }

    public HXConnectionListener getConnectionListener() {
        return connectionListener;
    }

    public void setConnectionListener(HXConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public ReceiverMessageListener getReceiverMessageListener() {
        return receiverMessageListener;
    }

    /**
     * Stores both values in one call. For example, passing listener L and id "7" makes
     * getReceiverMessageListener return L and receiverId read "7"; passing nulls resets both.
     */
    public void setReceiverMessageListener(
            ReceiverMessageListener receiverMessageListener, String receiveId) {
        this.receiverMessageListener = receiverMessageListener;
        this.receiverId = receiveId;
    }

    public LookMapFragmentListener getOnLookMapFragmentListener() {
        return onLookMapFragmentListener;
    }

    public void setOnLookMapFragmentListener(
            LookMapFragmentListener onLookMapFragmentListener) {
        this.onLookMapFragmentListener = onLookMapFragmentListener;
    }

}
