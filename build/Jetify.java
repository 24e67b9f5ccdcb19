/*
 * Rewrites a jar so that the listed support-library names become their androidx names. main copies
 * each zip entry, renames its path with rename, and first passes class files through renameClass.
 * renameClass rewrites only the UTF-8 constants of the constant pool and copies every other byte
 * unchanged. The patterns are compiled once in the static block, and rename applies them in the
 * order of NAMES.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;
import java.util.zip.*;

/**
 * Renames the old support-library class names that Spectrum uses to their androidx names, in the
 * class files' constant-pool UTF-8 entries and in the entry names. Usage: java build/Jetify.java in.jar out.jar
 */
public class Jetify {
    /**
     * Rows are tried in order, and each replacement starts with "androidx/", so no later pattern
     * can match it again. FragmentActivity and FragmentManager come before Fragment, and the
     * lookahead on Fragment keeps it from matching their longer names anyway.
     */
    private static final String[][] NAMES = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment"},
        {"android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"},
        {"android/support/v4/app/FragmentManager", "androidx/fragment/app/FragmentManager"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v7/app/AlertDialog", "androidx/appcompat/app/AlertDialog"},
        {"android/support/v7/preference/", "androidx/preference/"},
    };
    // Whole names only: a class name must not go on with more letters (an inner class after '$' may).
    private static final Pattern[] PATTERNS = new Pattern[NAMES.length];

    static {
        for (int i = 0; i < NAMES.length; i++) {
            String from = NAMES[i][0];
            // Package prefixes that end in '/' match anything under them. Class names get a
            // lookahead, so "android/support/v4/app/Fragment;" and "...Fragment$SavedState" match,
            // but "...FragmentX" does not.
            PATTERNS[i] = Pattern.compile(Pattern.quote(from) + (from.endsWith("/") ? "" : "(?![\\w])"));
        }
    }

    static String rename(String s) {
        for (int i = 0; i < NAMES.length; i++) {
            // replaceAll replaces every match in the string, so a method descriptor that names
            // several classes has all of them renamed in one call.
            s = PATTERNS[i].matcher(s).replaceAll(NAMES[i][1]);
        }
        return s;
    }

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            // readAllBytes reads only up to the end of the current entry. getNextEntry then moves
            // on, and it returns null after the last entry.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    data = renameClass(data);
                }
                // Entry paths are renamed as well, so a class file moves to the folder that
                // matches its new internal name. If two entries end up with the same name,
                // ZipOutputStream rejects the second one with a ZipException.
                out.putNextEntry(new ZipEntry(rename(e.getName())));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    /**
     * The class-file layout is a u4 magic, a u2 minor and a u2 major version, then the constant
     * pool, whose count is one more than its number of slots.
     */
    static byte[] renameClass(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // The extra 256 bytes only size the first buffer. ByteArrayOutputStream grows if the
        // renamed strings come out longer.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(in.readLong()); // magic and version
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices start at 1, so the loop covers slots 1 to count-1.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // Latin-1 keeps every byte of the modified UTF-8 as it is; the names are ASCII.
                    byte[] b = new byte[in.readUnsignedShort()];
                    in.readFully(b);
                    // ISO-8859-1 maps each byte to one char and back, so the new length written
                    // next is a byte count.
                    b = rename(new String(b, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
                    out.writeShort(b.length);
                    out.write(b);
                    break;
                }
                // These tags hold one two-byte index: Class, String, MethodType, Module and
                // Package.
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                // A MethodHandle is a one-byte reference kind followed by a two-byte index.
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 5: case 6:
                    out.writeLong(in.readLong());
                    // Long and Double constants take two pool slots, so the index skips the next
                    // slot. Without this step, the loop would read one entry too many.
                    i++;
                    break;
                default:
                    throw new IOException("constant pool tag " + tag);
            }
        }
        // The pool keeps its count and its order, so every index after it stays valid, and the
        // rest of the class is copied as it is.
        in.transferTo(out);
        out.flush();
        return bytes.toByteArray();
    }
}
