/*
 * Parcels an Attachments object and writes each list item through the AttachmentItem wrapper with
 * the same identity set or map. Shared items are therefore written once and restored as the same
 * object. A record is the identity hash, a -1 or 1 null marker, the list size (or -1 for a null
 * list), then one item record per element, and read consumes them in that order. Feed's wrapper
 * calls the static write and read for its attachments field.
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

public class Attachments$$Parcelable
    implements Parcelable, ParcelWrapper<me.telsafen.entities.PageFeed.Attachments>
{

    private me.telsafen.entities.PageFeed.Attachments attachments$$0;

    public static final Creator$$7 CREATOR = new Creator$$7();

    public Attachments$$Parcelable(me.telsafen.entities.PageFeed.Attachments attachments$$2)
    {
        attachments$$0 = attachments$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        write(attachments$$0, parcel$$0, flags, new HashSet());
    }

    public static void write(me.telsafen.entities.PageFeed.Attachments attachments$$1, Parcel parcel$$1, int flags, Set<Integer> identity$$0)
    {
        int identity = System.identityHashCode(attachments$$1);
        parcel$$1 .writeInt(identity);
        if (!identity$$0 .contains(identity)) {
            identity$$0 .add(identity);
            if (attachments$$1 == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                // A null list is encoded as size -1. An empty list writes 0 and no items, so read
                // can restore both cases as they were written.
                if (attachments$$1 .data == null) {
                    parcel$$1 .writeInt(-1);
                } else {
                    parcel$$1 .writeInt(attachments$$1 .data.size());
                    // Items share the caller's identity set. An item that sits at both index 0 and
                    // index 2 is written in full once, and as a bare hash the second time.
                    for (me.telsafen.entities.PageFeed.AttachmentItem attachmentItem$$1 : attachments$$1 .data) {
                        me.telsafen.entities.PageFeed.AttachmentItem$$Parcelable .write(attachmentItem$$1 , parcel$$1 , flags, identity$$0);
                    }
                }
            }
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public me.telsafen.entities.PageFeed.Attachments getParcel()
    {
        return attachments$$0;
    }

    public static me.telsafen.entities.PageFeed.Attachments read(Parcel parcel$$5, Map<Integer, Object> identity$$1)
    {
        me.telsafen.entities.PageFeed.Attachments attachments$$4;
        int identity$$2 = parcel$$5 .readInt();
        if (identity$$1 .containsKey(identity$$2)) {
            attachments$$4 = ((me.telsafen.entities.PageFeed.Attachments) identity$$1 .get(identity$$2));
            if ((attachments$$4 == null)&&(identity$$2 != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel$$5 .readInt() == -1) {
                attachments$$4 = null;
                identity$$1 .put(identity$$2, attachments$$4);
            } else {
                // Registered before the list is read, so nested back-references to this
                // Attachments resolve to the new instance.
                identity$$1 .put(identity$$2, null);
                attachments$$4 = new me.telsafen.entities.PageFeed.Attachments();
                identity$$1 .put(identity$$2, attachments$$4);
                java.util.ArrayList<me.telsafen.entities.PageFeed.AttachmentItem> list$$0;
                int int$$0 = parcel$$5 .readInt();
                // Any negative count yields a null list, for example the -1 that write emits for
                // null data.
                if (int$$0 < 0) {
                    list$$0 = null;
                } else {
                    // The list is presized to the count, and each element is read in write order.
                    // Null items (identity 0) come back as null entries.
                    list$$0 = new java.util.ArrayList<me.telsafen.entities.PageFeed.AttachmentItem>(int$$0);
                    for (int int$$1 = 0; int$$1 < int$$0; int$$1 ++) {
                        me.telsafen.entities.PageFeed.AttachmentItem attachmentItem$$3 = me.telsafen.entities.PageFeed.AttachmentItem$$Parcelable.read(parcel$$5, identity$$1);
                        list$$0 .add(attachmentItem$$3);
                    }
                }
                attachments$$4 .data = list$$0;
            }
        }
        return attachments$$4;
    }

    public static final class Creator$$7
        implements Parcelable.Creator<Attachments$$Parcelable>
    {

        public Attachments$$Parcelable createFromParcel(Parcel parcel$$6)
        {
            // Each top-level read starts with an empty identity map, so back-references never
            // cross separate parcels.
            return new Attachments$$Parcelable(read(parcel$$6, new HashMap()));
        }

        public Attachments$$Parcelable[] newArray(int size)
        {
            return new Attachments$$Parcelable[size];
        }
    }
}
