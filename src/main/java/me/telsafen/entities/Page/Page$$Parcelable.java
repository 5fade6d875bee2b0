/*
 * Converts a Page to and from an Android Parcel, writing its id, picture, cover, indicator image,
 * selection flag and name in a fixed order that read must follow exactly. Each object is preceded
 * by its identity hash code. write skips the body of an object whose code is already in the set,
 * and read resolves such codes through a map, so a shared reference comes back as one instance.
 * Picture and Cover go through their own wrappers, using the same set or map. CREATOR rebuilds a
 * wrapper from a parcel starting with an empty map, and getParcel unwraps it.
 */
package me.telsafen.entities.Page;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Page$$Parcelable
    implements Parcelable, ParcelWrapper<Page>
{

    public static final Creator$$2 CREATOR = new Creator$$2();
    private Page page$$0;

    public Page$$Parcelable(Page page$$2) {
        page$$0 = page$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A new set for each top-level write, so identities are tracked only within one parcel.
        write(page$$0, parcel$$0, flags, new HashSet<Integer>());
    }

    public static void write(Page page$$1, Parcel parcel$$1, int flags, Set<Integer> identitySet$$0) {
        // Written first for every object, null included; read uses it as the map key.
        int identity$$0 = System.identityHashCode(page$$1);
        parcel$$1 .writeInt(identity$$0);
        // For a repeat, only the code is written, and read looks it up instead of reading a body.
        if (!identitySet$$0 .contains(identity$$0)) {
            // Added before the nested objects are written, so a reference back to this page is
            // written as a code only.
            identitySet$$0 .add(identity$$0);
            if (page$$1 == null) {
                // -1 marks null; read checks for this marker.
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeString(page$$1 .id);
                // Nested writes share identitySet$$0, so repeats among them are detected too.
                Picture$$Parcelable.write(page$$1 .picture, parcel$$1, flags, identitySet$$0);
                Cover$$Parcelable.write(page$$1 .cover, parcel$$1, flags, identitySet$$0);
                parcel$$1 .writeInt(page$$1 .selectedIndicatorImage);
                // The boolean is stored as 1 or 0, and read treats any value other than 1 as
                // false.
                if (page$$1 .isPageSelected == true) {
                    parcel$$1 .writeInt(1);
                } else {
                    parcel$$1 .writeInt(0);
                }
                // Written last; the field order here must match the reads below.
                parcel$$1 .writeString(page$$1 .name);
            }
        }
    }

    public int describeContents() {
        return  0;
    }

    public Page getParcel() {
        return page$$0;
    }

    public static Page read(Parcel parcel$$3, Map<Integer, Object> identityMap$$0) {
        Page page$$3;
        boolean class$$isNullCheck$$6 = (boolean) true;
        // Always the identity code that write put first.
        int identity$$1 = parcel$$3 .readInt();
        // A code seen before returns the instance already built, without reading a body.
        if (identityMap$$0 .containsKey(identity$$1)) {
            page$$3 = ((Page) identityMap$$0 .get(identity$$1));
            // A null entry with a nonzero code is the in-progress placeholder, meaning the data
            // refers back into an object still being built. A code of 0 is the identity code of
            // null, so a null entry for it is a real null.
            if ((page$$3 == null)&&(identity$$1 != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            int i$$0 = parcel$$3 .readInt();
            if (i$$0 == -1) {
                page$$3 = null;
                identityMap$$0 .put(identity$$1, page$$3);
            } else {
                // Placeholder that marks this identity as in progress for the loop check above.
                identityMap$$0 .put(identity$$1, null);
                Page page$$2 = new Page();
                // Replaced by the new instance before any field is read, so nested reads that
                // refer back get this page.
                identityMap$$0 .put(identity$$1, page$$2);
                page$$2 .id = ((String) parcel$$3 .readString());
                page$$2 .picture = ((Picture) Picture$$Parcelable.read(parcel$$3, identityMap$$0));
                page$$2 .cover = ((Cover) Cover$$Parcelable.read(parcel$$3, identityMap$$0));
                page$$2 .selectedIndicatorImage = parcel$$3 .readInt();
                // class$$isNullCheck$$6 simply carries the selection flag here.
                if (parcel$$3 .readInt() == 1) {
                    class$$isNullCheck$$6 = true;
                } else {
                    class$$isNullCheck$$6 = false;
                }
                page$$2 .isPageSelected = class$$isNullCheck$$6;
                page$$2 .name = ((String) parcel$$3 .readString());
                page$$3 = page$$2;
            }
        }
        return page$$3;
    }

    public final static class Creator$$2
        implements Creator<Page$$Parcelable>
    {


        public Page$$Parcelable createFromParcel(Parcel parcel$$2) {
            // A new map for each parcel, matching the new set used by writeToParcel.
            return new Page$$Parcelable(read(parcel$$2, new HashMap<Integer, Object>()));
        }

        public Page$$Parcelable[] newArray(int size) {
            return new Page$$Parcelable[size] ;
        }

    }

}
