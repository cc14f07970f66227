/*
 * MakeResources: builds the string tables and the blank placeholder art and sounds that the game
 * loads from the root of its jar. JDK only, Java 8 compatible, deterministic.
 *   java src/build/MakeResources.java <lang folder> <output folder>
 * - <name>.dat for each <lang folder>/<name>.txt (en.txt gives lang.dat): writeInt(count), then
 *   count writeUTF strings; count = highest id + 1, at least 455; missing ids are "". Lines are
 *   "<id><TAB><text>" (UTF-8), "\n" in a text is a line break, '#' lines and blank lines are
 *   skipped; the text after the tab is kept as it is, spaces too.
 * - the resources of the game's loader: entries flagged 2 as /<index><extension> files (1.png,
 *   9.png, 1.mid, 1.dat, 3.mp3, ...), entries flagged 0x40 in packs (see writePacks).
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class MakeResources {
    // The game's resource tables: count per type code, extension per type code, and one flag
    // byte per entry for types 1, 2, 5, 6, 9 in that order (2 = file, 0x40 = packed,
    // 4 = preload, 0x20 = indexed PNG whose palette is patched at byte 41).
    static final int[] COUNTS = {0, 78, 3, 0, 0, 3, 4, 0, 0, 8, 0, 0, 0};
    /**
     * Indexed by type code, like COUNTS. An entry written as a file is named by its index within
     * its type plus this extension, e.g. image 9 becomes 9.png.
     */
    static final String[] EXT = {null, ".png", ".mid", null, null, ".dat", ".plt", ".gtf", ".mmf", ".mp3",
            ".wav", ".qcp", ".ott"};
    /**
     * writePacks goes through types 1 to 12 in order and takes each type's flags from here in
     * turn. So this holds one byte per entry in that order, and a type with count 0 takes none.
     */
    static final byte[] FLAGS = {0, 2, 68, 68, 68, 68, 68, 68, 68, 6, 6, 68, 68, 68, 68, 68, 100, 68, 68, 68,
            68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 6, 68, 68, 6, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68,
            68, 68, 68, 68, 68, 68, 68, 68, 68, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 68, 68, 68, 68,
            68, 68, 68, 68, 68, 68, 68, 68, 68, 0, 2, 2, 0, 6, 6, 0, 68, 68, 68, 0, 2, 2, 2, 2, 2, 2, 2};

    // Bitmap fonts 1.dat and 2.dat: height, then the widths of chars 32..126 (one digit each),
    // like a small proportional phone font. Their glyph sheets (images 30 and 33) are blank.
    static final int FONT_HEIGHT = 12;
    /**
     * One decimal digit per character 32..126, 95 in all, so every width is 0 to 9. Their sum is
     * the glyph sheet's width, and the count goes into the font data as a single byte.
     */
    static final String WIDTHS = "3347687344563434" + "6666666666" + "3366668" + "77776677357687778777778776"
            + "343563" + "66566466335386666454658555" + "4346";

    static final int CLEAR = -1; // fully transparent
    /**
     * Sized for the 78 images of COUNTS[1]. images() fills them before any PNG is built.
     */
    static final int[] W = new int[78], H = new int[78], C = new int[78];
    // Palettes 1-3 (.plt): colour of palette entry 1 (entry 0 stays black, transparent via tRNS).
    static final int[] PALETTES = {0, 0xC00000, 0x606060, 0xFFD040};

    /**
     * The range is inclusive, and a later call overwrites an earlier one for the same index.
     */
    static void img(int first, int last, int w, int h, int colour) {
        for (int i = first; i <= last; i++) { W[i] = w; H[i] = h; C[i] = colour; }
    }

    // Image sizes for a 176x220 screen; anything not listed is a 1x1 transparent spare.
    static void images() {
        int sheet = 0;
        // The glyphs sit side by side on one row, so the sheet is as wide as all the widths
        // together.
        for (int i = 0; i < WIDTHS.length(); i++) sheet += WIDTHS.charAt(i) - '0';
        // This must come first: every image not set below stays a 1x1 transparent spare.
        img(0, 77, 1, 1, CLEAR);
        img(2, 2, 132, 40, 0x7A1010); // loading screen / logo
        img(3, 4, 9, 5, CLEAR); // more above / below arrows
        img(5, 5, 16, 54, 0x202048); // carousel tile: 3 bands of 18 px, soft-key bar height
        img(6, 7, 6, 9, CLEAR); // option arrows
        img(8, 8, 100, 12, CLEAR); // "press a key" hint
        img(9, 9, 176, 220, 0x0B3D1E); // title backgrounds
        img(10, 10, 176, 220, 0x10301A);
        img(11, 13, 6, 18, 0x404040); // button caps: left, middle, right
        img(14, 14, 96, 24, CLEAR); // seat shadows, 4 cells of 24x24
        img(15, 15, 12, 17, 0xF0F0F0); // card face (cellWidth2 = 12)
        img(16, 16, 91, 7, CLEAR); // rank glyphs, 13 cells of 7x7 (indexed)
        img(17, 17, 28, 7, CLEAR); // suit glyphs, 4 cells of 7x7
        img(18, 18, 8, 8, 0xFFFFFF); // dealer badge
        img(19, 19, 176, 14, 0x000000); // bar
        img(20, 20, 8, 8, CLEAR); // corner
        img(21, 21, 176, 40, 0x0F4A24); // panel
        img(22, 22, 176, 18, 0x000000); // bottom bar (table)
        img(23, 23, 176, 14, 0x000000); // hint bar
        img(24, 24, 4, 14, 0x000000); // bar end
        img(25, 25, 12, 17, 0x0A3018); // card slot frame (a board slot, as big as the card face)
        img(26, 27, 6, 9, CLEAR); // table arrows
        img(28, 28, 8, 8, 0xD0A000); // chip
        img(29, 29, 10, 8, CLEAR); // crown
        img(30, 30, sheet, FONT_HEIGHT, CLEAR); // glyph sheet of font 1
        img(33, 33, sheet, FONT_HEIGHT, CLEAR); // glyph sheet of font 2
        img(34, 35, 6, 6, CLEAR); // carousel band markers
        img(36, 36, 8, 8, CLEAR); // cursor
        img(37, 38, 3, 14, 0x000000); // label-bar end caps (label bar height 14)
        img(39, 39, 176, 18, 0x202048); // menu label bar
        img(40, 40, 240, 136, 0x0F5A2A); // table
        img(41, 42, 8, 66, 0x303060); // carousel side caps (6 + 54 + 6 high)
        img(43, 44, 16, 6, 0x303060); // carousel top / bottom
        int[] portraits = {0x8B3A3A, 0x3A5F8B, 0x5F8B3A, 0x8B7A3A, 0x6A3A8B, 0x3A8B7F, 0x8B5A3A, 0x4A4A4A,
                0x8B3A6E, 0x2F6F4F};
        // Entry i of portraits is character i's colour, used for both its portrait and its seat
        // sprites.
        for (int i = 0; i < 10; i++) {
            img(45 + i, 45 + i, 48, 48, portraits[i]); // avatar portraits
            img(55 + i, 55 + i, 96, 24, portraits[i]); // seat sprites, 4 facings of 24x24 (indexed)
        }
        img(68, 68, 32, 32, 0xD4AF37); // trophy
        img(69, 70, 8, 18, 0x5A0A0A); // banner parts
        img(71, 71, 12, 6, CLEAR); // selected-avatar marker
        int[] flags = {0x1F3F8F, 0x2F4F9F, 0xBFBFBF, 0xBF2F2F, 0x2F8F3F, 0x8F2F2F};
        for (int i = 0; i < 6; i++) img(72 + i, 72 + i, 48, 32, flags[i]); // language flags
    }

    // Every PNG is 8-bit indexed (colour type 3) with the same 2-entry PLTE and a tRNS that makes
    // entry 0 transparent, so the palette data always starts at byte 41 (8 signature + 25 IHDR +
    // 4 length + 4 "PLTE") and is 6 bytes long. Blank pixels use entry 0, flat ones entry 1.
    static byte[] png(int w, int h, int colour) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        // Bit depth 8 and colour type 3 (indexed), then compression, filter and interlace all 0.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 3, 0, 0, 0}).array());
        // Colour type 3 needs a PLTE even for a transparent image. Its entry 1 is then black and
        // unused, since every pixel is entry 0.
        chunk(out, "PLTE", plte(colour < 0 ? 0 : colour));
        // A one-byte tRNS gives only entry 0 an alpha (0); entry 1 stays opaque.
        chunk(out, "tRNS", new byte[]{0});
        // For 176x220 this is 177 * 220 = 38940 bytes. A transparent image leaves them all 0,
        // which means filter 0 and entry 0.
        byte[] raw = new byte[(w + 1) * h];   // filter byte 0, then one index per pixel
        // Every (w + 1)th byte starts a row and holds its filter byte 0; all other bytes point at
        // entry 1.
        if (colour >= 0) for (int i = 0; i < raw.length; i++) raw[i] = (byte) (i % (w + 1) == 0 ? 0 : 1);
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream zout = new DeflaterOutputStream(z, new Deflater(9));
        zout.write(raw);
        // close() finishes the deflate stream; z holds the complete data only after it.
        zout.close();
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] plte(int colour) {
        // Entry 0 is black and entry 1 is the colour's RGB. The byte casts drop anything above 24
        // bits.
        return new byte[]{0, 0, 0, (byte) (colour >> 16), (byte) (colour >> 8), (byte) colour};
    }

    /**
     * A PNG chunk's CRC covers its type and data, not its length.
     */
    static int crc(String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(ascii(type));
        crc.update(data);
        // CRC32 gives an unsigned 32-bit value in a long. The cast keeps its low 32 bits, which
        // writeInt writes big-endian as PNG expects.
        return (int) crc.getValue();
    }

    static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        out.writeInt(data.length);
        out.write(ascii(type));
        out.write(data);
        out.writeInt(crc(type, data));
    }

    // The bytes of one resource entry.
    static byte[] data(int type, int index) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (type == 1) {
            return png(W[index], H[index], C[index]);
        } else if (type == 2) {            // MIDI: header and one track holding only end-of-track
            out.writeBytes("MThd");
            // Header data length 6, then format 0, one track and 96 ticks per quarter note.
            out.write(new byte[]{0, 0, 0, 6, 0, 0, 0, 1, 0, 96}); // format 0, 1 track, 96 ticks
            out.writeBytes("MTrk");
            // Track length 4: delta time 0 and the end-of-track meta event FF 2F 00.
            out.write(new byte[]{0, 0, 0, 4, 0, (byte) 0xFF, 0x2F, 0});
        } else if (type == 5) {            // font metrics: height, first char, count, widths
            out.writeByte(FONT_HEIGHT);
            out.writeByte(32);
            out.writeByte(WIDTHS.length());
            for (int i = 0; i < WIDTHS.length(); i++) out.writeByte(WIDTHS.charAt(i) - '0');
        } else if (type == 6) {            // palette: PLTE colour bytes + CRC of that PLTE chunk
            // Ten bytes laid out like this build's PNG palette data and its CRC. Every PLTE here
            // is 6 bytes, so the CRC always follows the palette at byte 47.
            byte[] plte = plte(PALETTES[index]);
            out.write(plte);
            out.writeInt(crc("PLTE", plte));
        } else if (type == 9) {
            // The ".mp3" sounds are a tiny silent WAV (8 kHz 8-bit PCM mono, 0.05 s): MicroEmulator
            // hands "audio/mpeg" to javax.sound's AudioSystem, which cannot decode MP3.
            int n = 400;
            // A 44-byte header plus n one-byte samples; 400 samples at 8000 per second last 0.05
            // s. The RIFF size, 36 + n, is the file length minus 8. The filler 0x80 is silence in
            // unsigned 8-bit PCM.
            ByteBuffer wav = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
            wav.put(ascii("RIFF")).putInt(36 + n).put(ascii("WAVEfmt ")).putInt(16);
            // Format 1 (PCM), one channel, 8000 samples/s and 8000 bytes/s at 1 byte per sample.
            wav.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000); // PCM, mono, rate
            wav.putShort((short) 1).putShort((short) 8).put(ascii("data")).putInt(n); // 8-bit
            while (wav.hasRemaining()) wav.put((byte) 0x80);
            return wav.array();
        } else {
            throw new IOException("no data for type " + type);
        }
        return bytes.toByteArray();
    }

    /*
     * Pack layout. The loader reads an entry from the pack stream's current position without
     * seeking and reopens /<id>.rpk only when the pack id changes, so entries sharing a pack could
     * be read only once and in order. Entries get unloaded and loaded again (images 16 and 55-64,
     * the palettes), so each packed entry has a pack of its own, ids 2, 3, 4, ... (1.rpk is the
     * index), read from its start. /1.rpk holds for each type code 1..12 writeInt(count), then
     * count pairs writeInt(offset), writeByte(packId), kept in slots 1..count. Entry i is read
     * with start = offset[i], end = offset[i + 1], pack = packId[i], and a negative end is the
     * length: so slot i holds entry i's pack id and slot i + 1's offset is -(length of entry i).
     * count is the type's resource count, so the last entry's end is slot count.
     */
    static void writePacks(File outDir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream index = new DataOutputStream(bytes);
        int flat = 0;
        int nextPack = 2;
        for (int type = 1; type < COUNTS.length; type++) {
            int count = COUNTS[type];
            // Slot 0 is never written. An entry's pack id goes in its own slot and its length in
            // the next: a 300-byte entry 5 in pack 7 gives packs[5] = 7 and offsets[6] = -300.
            int[] offsets = new int[count + 1];
            byte[] packs = new byte[count + 1];
            for (int i = 0; i < count; i++) {
                int flags = FLAGS[flat + i];
                if ((flags & 2) != 0) {
                    write(new File(outDir, i + EXT[type]), data(type, i));
                } else if ((flags & 0x40) != 0) {
                    byte[] entry = data(type, i);
                    // Pack ids are written as one byte, so ids above 127 would read back negative.
                    if (nextPack > 127) throw new IOException("too many packs");
                    packs[i] = (byte) nextPack;
                    offsets[i + 1] = -entry.length;
                    // Each packed entry gets a pack of its own, numbered upward from 2 across all
                    // types; 1.rpk is the index.
                    write(new File(outDir, nextPack++ + ".rpk"), entry);
                }
            }
            // Every type from 1 to 12 writes its count, 0 included, so each type sits at a fixed
            // place in the index.
            index.writeInt(count);
            for (int slot = 1; slot <= count; slot++) {
                index.writeInt(offsets[slot]);
                index.writeByte(packs[slot]);
            }
            // Keeps FLAGS lined up with the next type's first entry.
            flat += count;
        }
        write(new File(outDir, "1.rpk"), bytes.toByteArray());
    }

    static void writeStrings(File langDir, File outDir) throws IOException {
        File[] files = langDir.listFiles();
        if (files == null) throw new IOException("no folder " + langDir);
        // Sorted so the files are read in the same order on every run.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (!name.endsWith(".txt")) continue;
            name = name.substring(0, name.length() - 4);
            Map<Integer, String> texts = new TreeMap<Integer, String>();
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
                // Only lines whose first character is '#' are skipped as comments. The blank test
                // ignores spaces and tabs.
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                int tab = line.indexOf('\t');
                // A line with no tab, or one starting with a tab, gets no id and fails below.
                String key = tab > 0 ? line.substring(0, tab) : "";
                // At most five digits, so parseInt cannot overflow and ids stay below 100000.
                int id = key.matches("[0-9]{1,5}") ? Integer.parseInt(key) : -1;
                // put returns the earlier text when an id repeats. The replace turns a backslash
                // followed by n into a line break.
                if (id < 0 || texts.put(id, line.substring(tab + 1).replace("\\n", "\n")) != null)
                    throw new IOException(file + ": bad or repeated id in line: " + line);
            }
            // Missing ids up to count are written as "", so every table has at least 455 strings.
            int count = 455;
            for (int id : texts.keySet()) count = Math.max(count, id + 1);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(count);
            // writeUTF throws for a text longer than 65535 bytes in its modified UTF-8.
            for (int id = 0; id < count; id++) out.writeUTF(texts.containsKey(id) ? texts.get(id) : "");
            // en.txt becomes lang.dat; any other name is kept, e.g. fr.txt gives fr.dat.
            write(new File(outDir, (name.equals("en") ? "lang" : name) + ".dat"), bytes.toByteArray());
        }
    }

    static void write(File file, byte[] bytes) throws IOException {
        Files.write(file.toPath(), bytes);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java MakeResources.java <lang folder> <output folder>");
            System.exit(2);
        }
        File outDir = new File(args[1]);
        if (!outDir.isDirectory() && !outDir.mkdirs()) throw new IOException("cannot create " + outDir);
        // Must run before writePacks, since the PNGs are built from W, H and C.
        images();
        writeStrings(new File(args[0]), outDir);
        writePacks(outDir);
    }
}
