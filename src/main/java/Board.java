/*
 * Holds the battle map as static state: loadBoard sizes the cell and reach arrays from GameData
 * and reads one tile byte per cell from a stage resource. Only an 8x7 window of cells is shown, so
 * a board position is scroll offset plus cursor offset. Drawing goes through an off-screen buffer
 * that is rebuilt only while dirty is set. computeReach fills reachable with a recursive eight-way
 * flood that spends movement points per tile group. loadImages must run before paint, because the
 * buffer and its Graphics are created there.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Board
{
  public static int cellWidth = 20;
  public static int cellHeight = 20;

  /**
   * Movement points spent to enter a cell, indexed by the group that groupOf returns, before
   * Unit.terrainBonus is subtracted.
   */
  public static final int[] costs = {2, 4, 3, 3, -1, 2, 2};
  /**
   * Indexed like costs; shown in tile hints and returned by stepCostAt.
   */
  public static final int[] steps = {2, 2, 1, 1, -1, 1, 0};

  /**
   * One tile type per cell, addressed through toIndex or visibleIndex.
   */
  private static byte[] cells = null;
  /**
   * Same indexing as cells; filled by computeReach and shown by drawBoard.
   */
  public static boolean[] reachable = null;
  private static int width;
  private static int height;
  // top-left cell of the visible 8x7 window
  public static int scrollX = 0;
  public static int scrollY = 0;
  /**
   * True when the board is larger than the 8x7 window in either direction; when it is false,
   * pushing the cursor against an edge never scrolls.
   */
  private static boolean scrollable;
  private static Image tileImage = null;

  /**
   * Base offset that drawFrame passes to Utils.pickFrom, adding 0 to 3 for the four edges of a
   * frame.
   */
  public static int hue = 0;

  // cursor position inside the visible window
  public static int cursorX = 0;
  public static int cursorY = 0;
  private static int cursorStyle = 2;
  private static Image backgroundImage;
  /**
   * Set whenever scroll or reach changes, so the next paint redraws the cached board image.
   */
  public static boolean dirty;
  private static Image buffer = null;
  private static Graphics bufferGraphics = null;

  private BattleScreen battle = null;

  /**
   * Reset to -1 by loadBoard; updateHint sets it to the hint for the cell under the cursor.
   */
  public static int messageIndex = 0;
  public static String[] info = null;

  public static Board instance;

  public Board(BattleScreen battle) {
    instance = this;
    this.battle = battle;
  }

  /**
   * Creates the screen-sized buffer that paint and drawBoard draw into, so this must be called
   * before paint.
   */
  public static void loadImages() {
    tileImage = Utils.loadImage("/ti.png");

    backgroundImage = Utils.loadImage("/bg.png");

    buffer = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);

    bufferGraphics = buffer.getGraphics();
  }

  public static void releaseImages() {
    tileImage = null;
    backgroundImage = null;

    buffer = null;
    bufferGraphics = null;

    Utils.collectGarbage();
  }

  /**
   * The resource "/m" plus the stage number must hold at least width*height bytes; any read
   * failure is caught and ignored, which leaves the cells that were not read at their initial
   * value.
   */
  public static void loadBoard(int stage) {
    width = GameData.sizes[stage][0];
    height = GameData.sizes[stage][1];

    cells = new byte[width * height];

    reachable = new boolean[width * height];

    // The window is 8 columns by 7 rows, so a 10x7 board scrolls but an 8x7 board does not.
    if ((width > 8) || (height > 7)) {
      scrollable = true;
    } else {
      scrollable = false;
    }

    InputStream is; if ((is = MyMIDlet.instance.getClass().getResourceAsStream("/m" + stage)) == null)
    {
      Log.logLine("Error> Board ID out of Array!");
    }

    DataInputStream data = new DataInputStream(is);
    try {
      data.readFully(cells);
      data.close();
    } catch (Exception e) {}

    hue = 0;

    // Starts the cursor one cell in from the window corner, with the window at the board origin.
    cursorX = (cursorY = 1);

    scrollX = (scrollY = 0);

    dirty = true;

    messageIndex = -1;
  }

  /**
   * Direction codes are bit values: 1 up, 2 down, 4 left and 8 right. When the cursor is pushed
   * past a window edge it stays on that edge and the window scrolls one cell, clamped to the
   * board. Code 16 moves nothing but still refreshes the hint.
   */
  public final void moveCursor(int direction)
  {
    boolean isChanged = true;
    switch (direction) {
    case 1:
      if (--cursorY < 0) {
        cursorY = 0;

        if (scrollable) { scrollY = Math.max(0, scrollY - 1);
          dirty = true;
        }
      }
      break;

    case 2: cursorY++;
      if (cursorY >= 7)
      {
        cursorY = 6;

        if (scrollable) { scrollY = Math.min(height - 7, scrollY + 1);
          dirty = true;
        }
      }
      break;

    case 4: cursorX--;
      if (cursorX < 0)
      {
        cursorX = 0;

        if (scrollable) { scrollX = Math.max(0, scrollX - 1);
          dirty = true;
        }
      }
      break;

    case 8: cursorX++;
      if (cursorX >= 8)
      {
        cursorX = 7;

        if (scrollable) { scrollX = Math.min(width - 8, scrollX + 1);
          dirty = true;
        }
      }
      break;

    case 16:
      break;
    default:
      isChanged = false;
    }

    if (isChanged) { updateHint();
    }
  }

  /**
   * Redraws the board into the buffer only when dirty is set, then copies the buffer to the screen
   * on every call.
   */
  public final void paint(Graphics g)
  {
    if (dirty) { drawBoard(bufferGraphics);
      dirty = false;
    }

    g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  private void drawBoard(Graphics g)
  {
    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

    // Each cell is drawn at an 8 pixel margin; for example window column 2 lands at x = 8 + 2*20 =
    // 48.
    for (int y = 0; y < 7; y++)
    {
      for (int x = 0; x < 8; x++)
      {
        int screenX = 8 + x * cellWidth;

        int screenY = 8 + y * cellHeight;

        int i = visibleIndex(x, y);

        drawTile(g, tileImage, screenX, screenY, cells[i]);

        // Reach is highlighted only while the battle has a unit selected.
        if ((this.battle.selected != -1) && reachable[i]) {
          Utils.drawFrame(g, MenuScreen.arrowImage, screenX, screenY, GameData.frames[0], Graphics.TOP | Graphics.LEFT);
        }
      }
    }
  }

  public static void drawCursor(Graphics g) {
    drawFrame(g, 8 + cursorX * cellWidth, 8 + cursorY * cellHeight, cursorStyle, true);
  }

  /**
   * With fill set, each edge gets its own palette entry from hue, hue+1, hue+2 and hue+3;
   * otherwise a plain rectangle in one fixed color is drawn.
   */
  public static void drawFrame(Graphics g, int x, int y, int color, boolean fill) {
    int wx = cellWidth - 1;
    int wy = cellHeight - 1;

    if (fill) {
      g.setColor(Utils.pickFrom(hue, GameData.colors[color]));
      g.drawLine(x, y, x + wx, y);
      g.setColor(Utils.pickFrom(hue + 1, GameData.colors[color]));
      g.drawLine(x, y, x, y + wy);
      g.setColor(Utils.pickFrom(hue + 2, GameData.colors[color]));
      g.drawLine(x, y + wy, x + wx, y + wy);
      g.setColor(Utils.pickFrom(hue + 3, GameData.colors[color]));
      g.drawLine(x + wx, y + wy, x + wx, y);
    } else {
      g.setColor(5263440);
      g.drawRect(x, y, wx, wy);
    }
  }

  /**
   * The tile sheet is one row of tiles, so type 3 is cut from x = 3*cellWidth = 60.
   */
  private static void drawTile(Graphics g, Image src, int x, int y, int type) {
    Utils.drawRegion(g, src, type * cellWidth, 0, cellWidth, cellHeight, x, y, Graphics.TOP | Graphics.LEFT);
  }

  // board index of a cell given in visible-window coordinates
  private static int visibleIndex(int x, int y) {
    return y + scrollY + (x + scrollX) * width;
  }

  /**
   * Board index of board coordinates, computed as y + x*width; visibleIndex applies the same
   * formula after adding the scroll offsets.
   */
  public static int toIndex(int x, int y) { return y + x * width; }

  /**
   * Maps the cell's type through indirectTileIndex to steps; type 7 falls in group 2, giving index
   * 1 and steps[1] = 2.
   */
  public static int stepCostAt(int x, int y)
  {
    return steps[indirectTileIndex(cells[toIndex(x, y)])];
  }

  public static int cellX(int x)
  {
    return x * cellWidth + 8;
  }

  public static int cellY(int y)
  {
    return y * cellHeight + 8;
  }

  /**
   * Takes board coordinates and tests whether they fall inside the current 8x7 window.
   */
  public static boolean isVisible(int x, int y)
  {
    if ((x >= scrollX) && (x < scrollX + 8) && (y >= scrollY) && (y < scrollY + 7))
    {
      return true;
    }
    return false;
  }

  /**
   * Player units are checked first, then enemy units, and only then the terrain under the cursor.
   * Unit hints use message 23 plus the unit kind, types 0 to 4 use 47 plus the type, and any other
   * type uses 52 plus the index from indirectTileIndex.
   */
  public final void updateHint()
  {
    int bx = scrollX + cursorX;
    int by = scrollY + cursorY;

    int c = battle.playerUnits.length;

    for (int i = 0; i < c; i++) {
      if (battle.playerUnits[i].isAt(bx, by)) {
        messageIndex = (23 + battle.playerUnits[i].kind);
        info = battle.playerUnits[i].getInfo();
        return;
      }
    }

    c = battle.enemyUnits.length;

    for (int i = 0; i < c; ++i) {
      if (battle.enemyUnits[i].isAt(bx, by)) {
        messageIndex = (23 + battle.enemyUnits[i].kind);
        info = battle.enemyUnits[i].getInfo();
        return;
      }
    }

    byte type = cells[visibleIndex(cursorX, cursorY)];

    int id = directTileIndex(type);
    if (id != -1) {
      messageIndex = (47 + id);
      info = describeTile(id);
      return;
    }

    id = indirectTileIndex(type);
    if (id != -1) {
      messageIndex = (52 + id);
      info = describeTile(id);
      return;
    }
  }

  private static int directTileIndex(int type) {
    if ((type >= 0) && (type < 5)) {
      return type;
    }
    return -1;
  }

  /**
   * For type 5 and up this gives group minus one, so types 5 to 6 map to 0; anything below 5 maps
   * to 6.
   */
  private static int indirectTileIndex(int type) {
    if (type >= 5) {
      return groupOf(type) - 1;
    }
    return 6;
  }

  /**
   * Groups types into ranges: 0 to 4 is group 0, 5 to 6 is 1, 7 to 8 is 2, 9 to 11 is 3, 12 to 17
   * is 4, 18 is 5, and 19 and up is 6; negative types give -1.
   */
  private static int groupOf(int type) {
    if ((type >= 0) && (type <= 4))
      return 0;
    if ((type >= 5) && (type <= 6))
      return 1;
    if ((type >= 7) && (type <= 8))
      return 2;
    if ((type >= 9) && (type <= 11))
      return 3;
    if ((type >= 12) && (type <= 17))
      return 4;
    if ((type >= 18) && (type <= 18))
      return 5;
    if (type >= 19) {
      return 6;
    }
    return -1;
  }

  private static String[] describeTile(int id)
  {
    String[] result = new String[2];

    // The two hint lines show the step value and the cost value for the same index.
    result[0] = GameCanvas.getString(59) + "= " + steps[id];
    result[1] = GameCanvas.getString(61) + "= " + costs[id];
    return result;
  }

  public static boolean isReachable(int x, int y) {
    return reachable[toIndex(x, y)];
  }

  // movement left after entering (x, y), or -1 when the cell is off the board
  private static int remainingCost(int x, int y, int cost, int terrainSlot)
  {
    if ((x < 0) || (x >= width) || (y < 0) || (y >= height))
    {
      return -1;
    }

    int type = groupOf(cells[toIndex(x, y)]);

    // With cost 4, entering a group 1 cell at costs[1] = 4 with a bonus of 0 leaves 0, which still
    // counts as reachable.
    return cost - (costs[type] - Unit.terrainBonus[terrainSlot][type]);
  }

  /**
   * After the flood, the start cell is cleared so that the unit's own cell is not highlighted.
   */
  public static void computeReach(int startX, int startY, int cost, int terrainSlot)
  {
    clearReach();
    floodReach(startX, startY, cost, terrainSlot);
    reachable[toIndex(startX, startY)] = false;
  }

  public static void clearReach() {
    Utils.fillBoolean(reachable, false);
    dirty = true;
  }

  /**
   * A cell is marked once the remaining points are zero or more; each of the eight neighbours is
   * tried with the points left after entering it, and an off-board neighbour gets -1, which ends
   * that branch.
   */
  private static void floodReach(int x, int y, int cost, int terrainSlot)
  {
    if (cost < 0) {
      return;
    }
    floodReach(x, y - 1, remainingCost(x, y - 1, cost, terrainSlot), terrainSlot);
    floodReach(x + 1, y - 1, remainingCost(x + 1, y - 1, cost, terrainSlot), terrainSlot);
    floodReach(x + 1, y, remainingCost(x + 1, y, cost, terrainSlot), terrainSlot);
    floodReach(x + 1, y + 1, remainingCost(x + 1, y + 1, cost, terrainSlot), terrainSlot);
    floodReach(x, y + 1, remainingCost(x, y + 1, cost, terrainSlot), terrainSlot);
    floodReach(x - 1, y + 1, remainingCost(x - 1, y + 1, cost, terrainSlot), terrainSlot);
    floodReach(x - 1, y, remainingCost(x - 1, y, cost, terrainSlot), terrainSlot);
    floodReach(x - 1, y - 1, remainingCost(x - 1, y - 1, cost, terrainSlot), terrainSlot);
    reachable[toIndex(x, y)] = true;
  }

  public static boolean isAdjacent(int ax, int ay, int bx, int by)
  {
    if ((Math.abs(ax - bx) > 1) || (Math.abs(ay - by) > 1))
    {
      return false;
    }
    return true;
  }

  /**
   * Works in pixels, so (0,0) to (1,1) with 20x20 cells gives 400 + 400 = 800.
   */
  public static int squaredDistance(int x1, int y1, int x2, int y2)
  {
    int wx1 = x1 * cellWidth;
    int wy1 = y1 * cellHeight;
    int wx2 = x2 * cellWidth;
    int wy2 = y2 * cellHeight;

    return (wx1 - wx2) * (wx1 - wx2) + (wy1 - wy2) * (wy1 - wy2);
  }

  /**
   * If no cell is reachable, [0,0] is returned. Every board cell is scanned, and a later cell at
   * an equal distance replaces the current best with probability one half.
   */
  public static int[] nearestReachable(int targetX, int targetY) {
    Log.logWithMask(8, "nearestReachable() targetX=" + targetX + ",  targetY=" + targetY);

    int[] pos = new int[2];

    int minDistance = 16777215;

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++)
      {
        if (reachable[toIndex(x, y)]) {
          int distance = squaredDistance(x, y, targetX, targetY);
          // ties are broken at random
          if ((minDistance < distance) || ((minDistance == distance) && (Utils.randomBelow(2) == 0)))
          {
            continue;
          }

          minDistance = distance;
          pos[0] = x;
          pos[1] = y;
        } } }
    Log.logWithMask(8, "nearestReachable() returned pos=[" + pos[0] + "," + pos[1] + "]");
    return pos;
  }

  /**
   * Puts the target about 4 columns and 3 rows in from the window corner, clamped to the board;
   * for example width 12 and x 10 give scrollX = min(4, 6) = 4. The cursor then returns to the
   * window corner.
   */
  public static void centerViewOn(int x, int y)
  {
    scrollX = Math.min(width - 8, x - 4);
    if (scrollX < 0) {
      scrollX = 0;
    }
    scrollY = Math.min(height - 7, y - 3);
    if (scrollY < 0) {
      scrollY = 0;
    }

    cursorX = (cursorY = 0);
  }
}
