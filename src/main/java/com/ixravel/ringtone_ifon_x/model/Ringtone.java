/*
 * Mutable value object for one ringtone, with its file, text, image, list position and playback
 * flags. Equality and hashing cover every field, while ordering uses the position only.
 */
package com.ixravel.ringtone_ifon_x.model;

import android.text.TextUtils;

import java.util.Objects;

public class Ringtone implements Comparable<Ringtone> {

    private int id;
    private String fileName;
    private String title;
    private String image;
    private String info;
    private int position;
    private boolean playing;
    private boolean repeated;
    private String errorMessage;

    public Ringtone() {
    }

    /**
     * Field-by-field copy. The String fields share references, but Strings cannot change, so later
     * edits through the setters on one copy never show in the other.
     */
    public Ringtone(Ringtone other) {
        id = other.id;
        fileName = other.fileName;
        title = other.title;
        image = other.image;
        info = other.info;
        position = other.position;
        playing = other.playing;
        repeated = other.repeated;
        errorMessage = other.errorMessage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setRepeated(boolean repeated) {
        this.repeated = repeated;
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so either one means no error.
     */
    public boolean hasError() {
        return !TextUtils.isEmpty(errorMessage);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int compareTo(Ringtone other) {
        // Integer.compare avoids the overflow a subtraction would hit, e.g. Integer.MIN_VALUE
        // minus 1. Ordering by position alone makes compareTo inconsistent with equals: two
        // ringtones at position 3 with different ids compare as 0 yet are not equal.
        return Integer.compare(position, other.position);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Ringtone)) return false;
        Ringtone other = (Ringtone) o;
        return id == other.id && position == other.position && playing == other.playing
                && repeated == other.repeated && Objects.equals(fileName, other.fileName)
                && Objects.equals(title, other.title) && Objects.equals(image, other.image)
                && Objects.equals(info, other.info) && Objects.equals(errorMessage, other.errorMessage);
    }

    @Override
    public int hashCode() {
        // The hash includes mutable fields such as playing, so changing one while the object is a
        // HashSet element or HashMap key leaves it filed under the old hash.
        return Objects.hash(id, fileName, title, image, info, position, playing, repeated, errorMessage);
    }
}
