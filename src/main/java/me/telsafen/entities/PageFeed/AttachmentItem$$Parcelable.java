/*
 * Flattens an AttachmentItem and its media into an Android Parcel and rebuilds it under the
 * Parceler wrapper contract. The static write and read methods are also called by enclosing
 * wrappers such as the one for Attachments. Those callers pass their own identity set or map, so
 * one object graph reaches the parcel only once. Each record starts with the object's identity
 * hash, and read must take values in exactly the order write produced them.
 */
package me.telsafen.entities.PageFeed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AttachmentItem$$Parcelable
    implements Parcelable, ParcelWrapper<me.telsafen.entities.PageFeed.AttachmentItem>
{

    private me.telsafen.entities.PageFeed.AttachmentItem attachmentItem$$0;

    public static final Creator$$6 CREATOR = new Creator$$6();

    public AttachmentItem$$Parcelable(me.telsafen.entities.PageFeed.AttachmentItem attachmentItem$$2)
    {
        attachmentItem$$0 = attachmentItem$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        write(attachmentItem$$0, parcel$$0, flags, new HashSet());
    }

    public static void write(me.telsafen.entities.PageFeed.AttachmentItem attachmentItem$$1, Parcel parcel$$1, int flags, Set<Integer> identity$$0)
    {
        // System.identityHashCode(null) is 0. A null item is therefore written as 0 followed by -1
        // the first time, and as a bare 0 afterwards.
        int identity = System.identityHashCode(attachmentItem$$1);
        parcel$$1 .writeInt(identity);
        // An identity already in the set is written as its hash alone. Read treats this as a
        // back-reference and resolves it from its map instead of reading a new record.
        if (!identity$$0 .contains(identity)) {
            identity$$0 .add(identity);
            if (attachmentItem$$1 == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                me.telsafen.entities.PageFeed.Media$$Parcelable .write(attachmentItem$$1 .media, parcel$$1 , flags, identity$$0);
            }
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public me.telsafen.entities.PageFeed.AttachmentItem getParcel()
    {
        return attachmentItem$$0;
    }

    public static me.telsafen.entities.PageFeed.AttachmentItem read(Parcel parcel$$3, Map<Integer, Object> identity$$1)
    {
        me.telsafen.entities.PageFeed.AttachmentItem attachmentItem$$4;
        int identity$$2 = parcel$$3 .readInt();
        // Back-reference: returns the instance registered earlier under this hash. Identity 0 may
        // map to null; any other hash mapped to null is treated as an instance loop and throws.
        if (identity$$1 .containsKey(identity$$2)) {
            attachmentItem$$4 = ((me.telsafen.entities.PageFeed.AttachmentItem) identity$$1 .get(identity$$2));
            if ((attachmentItem$$4 == null)&&(identity$$2 != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel$$3 .readInt() == -1) {
                attachmentItem$$4 = null;
                identity$$1 .put(identity$$2, attachmentItem$$4);
            } else {
                // The instance is registered before its media is read, so a later back-reference
                // to this hash inside the nested data resolves to it.
                identity$$1 .put(identity$$2, null);
                attachmentItem$$4 = new me.telsafen.entities.PageFeed.AttachmentItem();
                identity$$1 .put(identity$$2, attachmentItem$$4);
                me.telsafen.entities.PageFeed.Media media$$0 = me.telsafen.entities.PageFeed.Media$$Parcelable.read(parcel$$3, identity$$1);
                attachmentItem$$4 .media = media$$0;
            }
        }
        return attachmentItem$$4;
    }

    public static final class Creator$$6
        implements Parcelable.Creator<AttachmentItem$$Parcelable>
    {

        public AttachmentItem$$Parcelable createFromParcel(Parcel parcel$$4)
        {
            // Each top-level unparcel starts with a fresh identity map, matching the fresh set
            // that writeToParcel passes to write.
            return new AttachmentItem$$Parcelable(read(parcel$$4, new HashMap()));
        }

        public AttachmentItem$$Parcelable[] newArray(int size)
        {
            return new AttachmentItem$$Parcelable[size];
        }
    }
}
