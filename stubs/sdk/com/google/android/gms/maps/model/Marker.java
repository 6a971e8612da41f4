// Stand-in for a Google Maps marker held by the stand-in map (com.google.android.gms.maps.GoogleMap).
package com.google.android.gms.maps.model;

public final class Marker {
    /** Told when a marker is removed so its map stops holding it. */
    public interface Owner {
        void onRemoved(Marker marker);
    }

    private final String mId;
    private final Owner mOwner;
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    /**
     * Set only from the options and then fixed; Maps' Marker can also change it later through
     * setDraggable.
     */
    private final boolean mDraggable;
    private float mZIndex;
    private Object mTag;

    public Marker(String id, MarkerOptions options, Owner owner) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position is set for the marker");
        }
        mId = id;
        mOwner = owner;
        mPosition = options.getPosition();
        mIcon = options.getIcon();
        mDraggable = options.isDraggable();
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void remove() {
        mOwner.onRemoved(this);
    }

    @Override
    public String toString() {
        return "Marker{" + mId + " tag=" + mTag + " " + mPosition + " z=" + mZIndex + " icon=" + mIcon + "}";
    }
}
