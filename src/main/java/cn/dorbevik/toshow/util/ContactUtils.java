/*
 * Both number lists go through one query helper. It asks for a single column, strips spaces and
 * dashes, and collects the non-null values in cursor order. The name lookup asks the phone lookup
 * table for a display name. The contacts queries need the read-contacts permission, and a null
 * cursor gives an empty list or null.
 */
package cn.dorbevik.toshow.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reads the phone's contacts through the ContentResolver.
 */
public class ContactUtils {

    /** The numbers of the phone's contacts. */
    public static Collection<String> getContactPhoneNumbers(Context context) {
        return numbers(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsContract.CommonDataKinds.Phone.NUMBER);
    }

    /** The numbers stored on the SIM card. */
    public static Collection<String> getSimPhoneNumbers(Context context) {
        return numbers(context, Uri.parse("content://icc/adn"), "number");
    }

    private static Collection<String> numbers(Context context, Uri uri, String column) {
        List<String> numbers = new ArrayList<>();
        // try-with-resources accepts a null cursor and then skips close; the null check in the
        // loop covers the same case.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Spaces and dashes as the phone book shows them are not part of the number.
                String number = cursor.getString(0);
                if (number != null) {
                    // So "138-1234 5678" is stored as "13812345678"; duplicate numbers are kept.
                    numbers.add(number.replaceAll("[\\s-]", ""));
                }
            }
        }
        return numbers;
    }

    /** The contact name saved for the number, or null. */
    public static String getNameByPhone(Context context, String phone) {
        // Encoding keeps characters such as + or # in the number from being read as parts of the
        // URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
