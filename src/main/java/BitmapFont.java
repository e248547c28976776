import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Bitmap text renderer with optional diacritics and a simple wave effect. */
public final class BitmapFont {

    /** Horizontal glyph boundaries in the font atlases. */
    private static final int[][][] glyphBounds = { // [FNT_VARIANT][FIRST | LOWER | NUMERICAL | OTHER SIGNS][LETTER]
        {// large
            {0, 7, 14, 20, 27, 33, 39, 46, 53, 57, 63, 70, 76, 84, 92, 99, 106, 114, 121, 128, 136, 143, 151, 160, 168, 175, 181}, // alphabet
            {0, 7, 13, 18, 24, 29, 34, 40, 46, 49, 53, 58, 62, 69, 74, 80, 86, 92, 96, 101, 106, 112, 118, 125, 130, 136, 142},
            {0, 5, 10, 15, 21, 27, 34, 40, 47, 54, 61},
            {0, 3, 9, 14, 19, 24, 30, 34, 37, 42, 46, 51, 57}
        },
        {// small
            {0, 5, 10, 14, 19, 23, 27, 32, 37, 39, 43, 48, 52, 58, 63, 68, 73, 78, 83, 87, 91, 96, 101, 107, 113, 118, 123}, // alphabet
            {}, // no lowercase row
            {0, 3, 7, 11, 15, 19, 24, 28, 33, 38, 43},
            {0, 2, 5, 9, 12, 15, 19, 22, 24, 28, 31, 31, 36}
        }
    };
    /** Line height for each font variant in pixels. */
    private static final int[] lineHeights = {14, 8};
    /** Vertical position of each font glyph row in the atlases. */
    private static final int[][] glyphY = // [FNT_VARIANT][FIRST | LOWER | NUMERICAL | OTHER SIGNS]
    {
        {0, 10, 22, 32, 42}, // large
        {0, 5, 5, 10, 16} //  Small
    };
    /** Horizontal spacing applied between characters for each font variant. */
    private static final int[] letterSpacing = {-1, 0};
    /** Width of the space character for each font variant in pixels. */
    private static final int[] spaceWidths = {4, 3};
    /**
     * Row 0 offsets are for uppercase letters and row 1 for lowercase, selected by diacriticIndex.
     */
    private static final int[][] diacriticX // [uppercase | lowercase][FNT_VARIANT]
            = {
                {1, 1,}, // uppercase
                {0, 1,}, // lowercase
            };
    private static final int[][] diacriticY // [uppercase | lowercase][FNT_VARIANT]
            = {
                {-3, -3}, // uppercase
                {0, -2} // lowercase
            };
    public static final int STATIC = 0; // no wave motion applied
    public static final int WAVE_MOTION = 1; // wave motion applied

    public static void loadFonts() {
        fontImages = new Image[2];
        fontImages[0] = Utils.loadImage("/f.png");
        fontImages[1] = Utils.loadImage("/f_s.png");
    }
    /** Font bitmaps, one per font variant. */
    private static Image[] fontImages = null;

    /** Draws a text line using the wave motion if requested. */
    public static void drawText(Graphics g, String txt, int x, int y, int fontType, int anchor) {
        if (fontImages[fontType] == null) {
            Log.logLine("Font not initialized");
            return;
        }
        char[] chars = Utils.getChars(txt);
        char ch = 0;
        int cursorX = x;
        int cursorY = y;
        // Character index i feeds the wave phase, so neighbouring letters are offset in turn.
        for (int i = 0, len = chars.length; i < len;) {
            ch = chars[i];
            switch (waveMode) {
                case STATIC:
                    cursorX += drawChar(g, ch, cursorX, cursorY, fontType, anchor) + letterSpacing[fontType];
                    break;
                case WAVE_MOTION:
                    // Vertical offset cycles through GameData.dirX by character and frame count,
                    // making the text ripple over time.
                    cursorX += drawChar(g, ch, cursorX, cursorY + GameData.dirX[(i + GameCanvas.frameCount) % GameData.dirX.length], fontType, anchor) + letterSpacing[fontType];
                    break;
            }
            ++i;
        }
    }
    /** Wave motion mode used by the font renderer. */
    private static int waveMode = STATIC;

    /** Draws a single glyph and returns the advance width. */
    private static int drawChar(Graphics g, char ch, int x, int y, int fontType, int anchor) {
        // reset mapping state
        glyphIndex = 0;
        glyphRow = 0;
        diacriticType = 0;
        diacriticIndex = 0;
        mapLetter(ch);
        // Space is checked after mapLetter so no glyph is drawn and only its fixed width is
        // returned.
        if (ch == ' ') { // first check
            return spaceWidths[fontType];
        }
        mapSymbol(ch);
        // Accents are mapped only for language 1 or canvas state 3; elsewhere accented chars draw
        // the fallback glyph.
        if (GameCanvas.language == 1 || GameCanvas.state == 3) {
            mapAccented(ch);
        }
        // font without lowercase row: use the uppercase glyph
        if (glyphRow == 1 && glyphBounds[fontType][1].length <= 0) {
            ch = toUpperAccent(ch);
            mapAccented(ch);
        }
        // drawing region coordinates
        srcX = glyphBounds[fontType][glyphRow][glyphIndex];
        srcY = glyphY[fontType][glyphRow];
        // glyph size
        int advance = glyphWidth = glyphBounds[fontType][glyphRow][glyphIndex + 1] - glyphBounds[fontType][glyphRow][glyphIndex];
        // Height is the gap to the next row start: large uppercase row spans 0..10, so 10 px.
        glyphHeight = glyphY[fontType][glyphRow + 1] - glyphY[fontType][glyphRow];
        Utils.drawRegion(g, fontImages[fontType], srcX, srcY, glyphWidth, glyphHeight, x, y, anchor);
        if (GameCanvas.language == 1 || GameCanvas.state == 3) {
            drawDiacritic(g, x, y, fontType, anchor);
        }
        // The accented i gets one extra pixel so the next glyph does not touch its mark.
        if (ch == 'í') {
            ++advance;
        }
        return advance;
    }
    /** Font atlas coordinates used while mapping a character. */
    private static int glyphIndex;
    private static int glyphRow;
    private static int diacriticType;
    private static int diacriticIndex;
    private static int srcX;
    private static int srcY;
    private static int glyphWidth;
    private static int glyphHeight;

    /** Maps ASCII alphanumerics onto the atlas. */
    private static void mapLetter(char ch) {
        // Letters
        if (ch >= 'a' && ch <= 'z') {
            glyphIndex = (ch - 'a');
            glyphRow = 1;
        }
        if (ch >= 'A' && ch <= 'Z') {
            glyphIndex = (ch - 'A');
            glyphRow = 0;
        }
        // Numbers
        if (ch >= '0' && ch <= '9') {
            // The digit row starts with '1' and ends with '0': '1' is 0, '9' is 8, '0' is 9.
            glyphIndex = (ch - '1');
            if (ch == '0') {
                glyphIndex = 9;
            }
            glyphRow = 2;
        }
    }

    /** Extends letter mapping to accented Czech glyphs. */
    private static void mapAccented(char ch) {
        // Accented letters: base glyph plus diacritic type
        if (ch == 'Č') {
            glyphIndex = 2;
            glyphRow = 0;
            diacriticType = 1;
        }
        if (ch == 'č') {
            glyphIndex = 2;
            glyphRow = 1;
            diacriticType = 1;
            diacriticIndex = 1;
        }
        if (ch == 'Š') {
            glyphIndex = 18;
            glyphRow = 0;
            diacriticType = 1;
        }
        if (ch == 'š') {
            glyphIndex = 18;
            glyphRow = 1;
            diacriticType = 1;
            diacriticIndex = 1;
        }
        if (ch == 'Ě') {
            glyphIndex = 4;
            glyphRow = 0;
            diacriticType = 1;
        }
        if (ch == 'ě') {
            glyphIndex = 4;
            glyphRow = 1;
            diacriticType = 1;
            diacriticIndex = 1;
        }
        if (ch == 'Ř') {
            glyphIndex = 17;
            glyphRow = 0;
            diacriticType = 1;
        }
        if (ch == 'ř') {
            glyphIndex = 17;
            glyphRow = 1;
            diacriticType = 1;
            diacriticIndex = 1;
        }
        if (ch == 'Ž') {
            glyphIndex = 25;
            glyphRow = 0;
            diacriticType = 1;
        }
        if (ch == 'ž') {
            glyphIndex = 25;
            glyphRow = 1;
            diacriticType = 1;
            diacriticIndex = 1;
        }
        if (ch == 'Ý') {
            glyphIndex = 24;
            glyphRow = 0;
            diacriticType = 2;
        }
        if (ch == 'ý') {
            glyphIndex = 24;
            glyphRow = 1;
            diacriticType = 2;
            diacriticIndex = 1;
        }
        if (ch == 'Á') {
            glyphIndex = 0;
            glyphRow = 0;
            diacriticType = 2;
        }
        if (ch == 'á') {
            glyphIndex = 0;
            glyphRow = 1;
            diacriticType = 2;
            diacriticIndex = 1;
        }
        if (ch == 'É') {
            glyphIndex = 4;
            glyphRow = 0;
            diacriticType = 2;
        }
        if (ch == 'é') {
            glyphIndex = 4;
            glyphRow = 1;
            diacriticType = 2;
            diacriticIndex = 1;
        }
        if (ch == 'Í') {
            glyphIndex = 8;
            glyphRow = 0;
            diacriticType = 2;
        }
        if (ch == 'í') {
            glyphIndex = 8;
            glyphRow = 1;
            diacriticType = 2;
            diacriticIndex = 1;
        }
        if (ch == 'Ú') {
            glyphIndex = 20;
            glyphRow = 0;
            diacriticType = 2;
        }
        if (ch == 'ú') {
            glyphIndex = 20;
            glyphRow = 1;
            diacriticType = 2;
            diacriticIndex = 1;
        }
        if (ch == 'ů') {
            glyphIndex = 20;
            glyphRow = 1;
            diacriticType = 3;
            diacriticIndex = 1;
        }
    }

    /** Maps punctuation and symbol glyphs used by the game. */
    private static void mapSymbol(char ch) {
        // Symbols
        if (ch == '!') {
            glyphIndex = 0;
            glyphRow = 3;
        }
        if (ch == '?') {
            glyphIndex = 1;
            glyphRow = 3;
        }
        if (ch == '+') {
            glyphIndex = 2;
            glyphRow = 3;
        }
        if (ch == '=') {
            glyphIndex = 3;
            glyphRow = 3;
        }
        if (ch == '-') {
            glyphIndex = 4;
            glyphRow = 3;
        }
        if (ch == '_') {
            glyphIndex = 5;
            glyphRow = 3;
        }
        if (ch == ',') {
            glyphIndex = 6;
            glyphRow = 3;
        }
        if (ch == '.') {
            glyphIndex = 7;
            glyphRow = 3;
        }
        if (ch == '@') {
            glyphIndex = 11;
            glyphRow = 3;
        }
    }

    /** Draws a diacritic (mark) over a base glyph. */
    private static void drawDiacritic(Graphics g, int x, int y, int fontType, int anchor) {
        // Plain characters have no mark.
        if (diacriticType == 0) { // skips regular char
            return;
        }
        switch (diacriticType) {
            case 1: // caron
                // Marks live in the symbol row at indexes 8..10; each width is the gap to the next
                // bound.
                srcX = glyphBounds[fontType][3][8];
                srcY = glyphY[fontType][3];
                glyphWidth = glyphBounds[fontType][3][9] - srcX;
                glyphHeight = glyphY[fontType][4] - glyphY[fontType][3];
                break;
            case 2: // acute
                srcX = glyphBounds[fontType][3][9];
                srcY = glyphY[fontType][3];
                glyphWidth = glyphBounds[fontType][3][10] - srcX;
                glyphHeight = glyphY[fontType][4] - glyphY[fontType][3];
                break;
            case 3: // ring
                srcX = glyphBounds[fontType][3][10];
                srcY = glyphY[fontType][3];
                glyphWidth = glyphBounds[fontType][3][11] - srcX;
                glyphHeight = glyphY[fontType][4] - glyphY[fontType][3];
                break;
            default:
                Log.logLine("Unknown diacritic symbol for char symbol");
                return;
        }
        Utils.drawRegion(g, fontImages[fontType], srcX, srcY, glyphWidth, glyphHeight,
                x + diacriticX[diacriticIndex][fontType], y + diacriticY[diacriticIndex][fontType], anchor);
    }

    /** Converts a lowercase (also accented) letter to its uppercase variant. */
    private static char toUpperAccent(char ch) {
        // the glyph row is reset to the uppercase row
        glyphRow = 0;
        // Sets the glyph row to uppercase as a side effect, even for characters not changed here.
        if (ch == 'č') {
            return 'Č';
        }
        if (ch == 'š') {
            return 'Š';
        }
        if (ch == 'ě') {
            return 'Ě';
        }
        if (ch == 'ř') {
            return 'Ř';
        }
        if (ch == 'ž') {
            return 'Ž';
        }
        if (ch == 'ý') {
            return 'Ý';
        }
        if (ch == 'á') {
            return 'Á';
        }
        if (ch == 'é') {
            return 'É';
        }
        if (ch == 'í') {
            return 'Í';
        }
        if (ch == 'ú' || ch == 'ů') {
            return 'Ú';
        }
        return Character.toUpperCase(ch);
    }

    /** Returns the line height for the requested font variant. */
    public static int getLineHeight(int fontVariant) {
        return lineHeights[fontVariant];
    }

    /** Returns the glyph width including optional extra accent width. */
    private static int charWidth(char ch, int fontType) {
        if (ch == ' ') {
            return spaceWidths[fontType];
        }
        // Small font measures everything as uppercase, matching how drawChar renders it.
        if (fontType == 1) {
            ch = toUpperAccent(ch);
        }
        // -1 marks "not mapped yet" so later mappers run only for unmatched characters.
        glyphIndex = -1;
        mapLetter(ch);
        if (GameCanvas.language == 1) {
            if (glyphIndex == -1) {
                mapAccented(ch);
            }
        }
        if (glyphIndex == -1) {
            mapSymbol(ch);
        }
        // A character no mapper knows is measured as the glyph drawChar falls back to.
        if (glyphIndex == -1) {
            glyphIndex = 0;
            glyphRow = 0;
        }
        int width = glyphBounds[fontType][glyphRow][glyphIndex + 1] - glyphBounds[fontType][glyphRow][glyphIndex];
        if (ch == 'í') {
            ++width;
        }
        return width;
    }

    /** Measures a char array using the current letter spacing. */
    private static int measureChars(char[] str, int fontType) {
        int total = 0;
        int spacing = letterSpacing[fontType];
        for (int i = 0; i < str.length; ++i) {
            total += charWidth(str[i], fontType) + spacing;
        }
        return total;
    }

    /** Measures complete string width in pixels. */
    public static int measureText(String txt, int fontType) {
        char[] chars = txt.toCharArray();
        return measureChars(chars, fontType);
    }

    /** Measures a subrange of characters in a pre-converted char array. */
    private static int measureRange(char[] str, int fontType, int start, int end) {
        int total = 0;
        int spacing = letterSpacing[fontType];
        for (int i = start; i < end; ++i) {
            total += charWidth(str[i], fontType) + spacing;
        }
        return total;
    }

    /** Sets whether subsequent text is rendered with static or wave motion. */
    public static void setWaveMode(int mode) {
        waveMode = mode;
    }

    /** Splits a string into lines that fit the given pixel width. */
    public static String[] wrapText(String txt, int maxWidth, int fontType) {
        String[] lines = null;
        // Compared by reference, so only the same literal instance takes this path.
        if (txt == "") { // returns a single empty line for an empty text
            lines = new String[1];
            lines[0] = "";
            return lines;
        }
        char[] token = null;
        int lineWidth = 0;
        // encountered word width used as temp var
        int wordWidth = 0;
        int end = 0;
        // end of the last word that fits on the current line
        int j = 0;
        // scan position of the next word
        int tokenEnd = 0;
        // start of the current line
        int tokenBegin = 0;
        int limit = 0;
        Vector lineVector = new Vector();
        token = txt.toCharArray();
        limit = token.length;
        while (tokenEnd < limit) {
            while (true) {
                // find the end of the next word
                for (end = tokenEnd; end < limit && token[end] != ' ' && token[end] != ',' && token[end] != '.'
                        && token[end] != '?' && token[end] != '!'; end++) {
                }
                Log.logCharsWithMask(4, token, tokenEnd, end);
                // Each word gets 5 extra px as a gap allowance in place of the separator's real
                // width.
                wordWidth = measureRange(token, fontType, tokenEnd, end) + 5;
                // A word wider than maxWidth on an empty line is taken whole and fills that line.
                if ((lineWidth > 0 && lineWidth + wordWidth > maxWidth) || tokenEnd >= limit) {
                    break;
                }
                tokenEnd = end + 1;
                lineWidth += wordWidth;
                j = end;
            }
            // Last word reached: the line takes all remaining characters.
            if (end >= limit) { // the rest of the text goes into this line
                j = limit;
            }
            // The line runs from its start to the end of the last fitting word; a punctuation mark
            // there stays on the line, a space is dropped.
            int lineEnd = j;
            if (j < limit && token[j] != ' ') {
                ++lineEnd;
            }
            lineVector.addElement(new String(token, tokenBegin, lineEnd - tokenBegin));
            lineWidth = 0;
            // The next line starts one past the separator after the last fitted word.
            tokenEnd = tokenBegin = j + 1;
            j = tokenBegin;
        }
        lines = new String[lineVector.size()];
        for (int i = 0; i < lines.length; ++i) {
            lines[i] = (String) lineVector.elementAt(i);
        }
        return lines;
    }
}
