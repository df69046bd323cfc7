/*
 * Loads an opening tree from the asset eco_cn.dat into a flat pool of fixed-size node records and
 * a pool of strings, then answers lookups over it. Each node holds a move value, the string-pool
 * indexes of its ECO code, opening name and variation name, and links to its parent, first child
 * and next sibling. The tree is walked by index arithmetic rather than by building objects.
 * Move-list queries walk child and sibling chains from node 0, while pattern queries scan the
 * string pool and then every node. createEcoEntry turns a found node into an EcoEntry by climbing
 * parent links, and the lazily created singleton means the asset is read once.
 */
package com.synodor.chess.eco;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.synodor.chess.logic.Move;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/** Query ECO openings from the ECO index. */
public class EcoBook {

  /**
   * Each node record is seven little-endian 16-bit fields at byte offsets 0 to 12: move, ECO
   * index, opening index, variation index, parent, first child and next sibling.
   */
  private static final int BYTES_PER_NODE = 14;

  /** Contains the ECO tree. */
  private byte[] nodePool;

  /** Contains each ECO string field. */
  private String[] strPool;

  private static EcoBook instance;

  /**
   * Reads the whole asset and splits it in two: node records come first and end at a record whose
   * first field is 0xffff, then zero-terminated UTF-8 strings follow. On an IOException the stack
   * trace is printed and both pools stay null.
   */
  private EcoBook(Context context) {
    try {
      InputStream in = context.getAssets().open("eco_cn.dat");
      byte[] data = new byte[in.available()];
      in.read(data);
      in.close();

      // count nodes (16bit -1 indicates ends of nodes)
      int node_count = 0;
      // Only the move field of each record is checked here, so a real node must not carry move
      // 0xffff.
      while (getInt16(data, node_count * BYTES_PER_NODE) != -1) {
        node_count++;
      }
      // save node bytes
      nodePool = new byte[node_count * BYTES_PER_NODE];
      System.arraycopy(data, 0, nodePool, 0, nodePool.length);

      // seperate strings
      List<String> list = new ArrayList<>();
      // The pre-increment skips the terminator record, so with 3 nodes the strings begin at byte
      // 56. Bytes after the last zero byte do not become a string.
      for (int i = ++node_count * BYTES_PER_NODE, start = i; i < data.length; ++i) {
        if (data[i] == 0) {
          list.add(new String(data, start, i - start, "UTF-8"));
          start = i + 1;
        }
      }
      strPool = list.toArray(new String[list.size()]);

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /** translate ECO to Chinese */
  private void toCN(Context context) {
    // Writes a copy of the book to external storage in the layout the constructor reads: the node
    // pool, a 14-byte record of 0xff bytes as terminator, then each string and a zero byte. A
    // string is replaced by its entry in the tab-separated asset out.txt when it has one.
    try {
      Map<String, String> map = new HashMap<>();
      {
        BufferedReader r =
            new BufferedReader(new InputStreamReader(context.getAssets().open("out.txt")));
        String line;
        while ((line = r.readLine()) != null) {
          // Each line needs at least one tab; the first column is the key and the second its
          // replacement.
          String[] a = line.split("\t");
          map.put(a[0], a[1]);
        }
        r.close();
      }

      File file =
          new File(
              Environment.getExternalStorageDirectory().getPath()
                  + File.separator
                  + "eco_cn.dat");
      FileOutputStream out = new FileOutputStream(file);

      out.write(nodePool);
      byte[] ends = new byte[BYTES_PER_NODE];
      Arrays.fill(ends, (byte) 0xff);
      out.write(ends);

      byte[] zero = new byte[] {0};
      for (String s : strPool) {
        if (map.containsKey(s)) out.write(map.get(s).getBytes("UTF-8"));
        else out.write(s.getBytes("UTF-8"));
        out.write(zero);
      }
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /** finds the deepest ECO entry with an opening name along the move list */
  public EcoEntry queryEcoEntry(List<Move> moveList) {
    {
      return createEcoEntry(searchRootNode(moveList));
    }
  }

  /** finds the fartherhest ECO index of moveList (without creating new object) */
  private int searchRootNode(List<Move> moveList) {
    // rootEco stays 0 when no matched node has an opening name, so the root node is returned in
    // that case.
    int rootEco = 0;
    int root = 0;
    if (moveList != null && !moveList.isEmpty()) {
      for (Move move : moveList) {
        int moveValue = move.getValue();
        // Descends one level per move and stops at the first move with no matching child, keeping
        // the deepest node with an opening name. For example, if two moves match and only the
        // first node has a name, the first node is returned.
        root = getNodeFirstChild(root);
        if (root == -1) break;
        do {
          if (getNodeMove(root) == moveValue) {
            if (getNodeOpn(root) != -1) rootEco = root;
            break;
          }
        } while ((root = getNodeNextSibling(root)) != -1);
        if (root == -1) break;
      }
    }
    return rootEco;
  }

  /** find all next possible moves */
  public List<EcoEntry> queryEcoNextEntries(List<Move> moveList) {
    // An unknown path yields an empty list; a null or empty move list asks for the children of the
    // root.
    int root = searchCurrentNode(moveList);
    if (root == -1) return new ArrayList<>();
    List<Integer> nodes = new ArrayList<>();
    int child = getNodeFirstChild(root);
    if (child == -1) return new ArrayList<>();

    do {
      // In a do-while, continue jumps to the loop condition, so a child without an ECO index is
      // skipped and the walk still moves on to its sibling.
      if (getNodeEco(child) == -1) continue;
      nodes.add(child);
    } while ((child = getNodeNextSibling(child)) != -1);

    List<EcoEntry> results = new ArrayList<>(nodes.size());
    for (Integer node : nodes) {
      results.add(createEcoEntry(node));
    }

    return results;
  }

  /**
   * Counts children with the same filter queryEcoNextEntries uses, so createEcoEntry can report
   * the number of continuations without building entries.
   */
  private int queryEcoNextEntriesLength(int root) {
    int count = 0;
    if (root == -1) return count;
    int child = getNodeFirstChild(root);
    if (child == -1) return count;
    do {
      if (getNodeEco(child) == -1) continue;
      ++count;
    } while ((child = getNodeNextSibling(child)) != -1);
    return count;
  }

  private int searchCurrentNode(List<Move> moveList) {
    // Unlike searchRootNode, every move must match: any miss returns -1, and a null or empty list
    // returns root node 0.
    int root = 0;
    if (moveList != null && !moveList.isEmpty()) {
      for (Move move : moveList) {
        int moveValue = move.getValue();
        root = getNodeFirstChild(root);
        if (root == -1) return -1;
        do {
          if (getNodeMove(root) == moveValue) break;
        } while ((root = getNodeNextSibling(root)) != -1);
        if (root == -1) return -1;
      }
    }
    return root;
  }

  /** find any matching index */
  public List<EcoEntry> queryEcoEntries(Pattern pattern) {
    // Indexes are added in ascending order, which the binary searches in queryNodeList rely on.
    List<Integer> entries = new ArrayList<>();
    for (int i = 0; i < strPool.length; ++i) {
      if (pattern.matcher(strPool[i]).find()) entries.add(i);
    }
    if (entries.isEmpty()) return new ArrayList<>();

    List<Integer> nodes = queryNodeList(entries);
    List<EcoEntry> results = new ArrayList<>(nodes.size());
    for (Integer node : nodes) {
      results.add(createEcoEntry(node));
    }
    return results;
  }

  /** find all index string references of a strid list */
  private List<Integer> queryNodeList(List<Integer> strIdList) {
    List<Integer> results = new ArrayList<>();
    // Scans every node and adds each at most once, because the first field that matches ends that
    // node's checks with continue.
    int nodeCount = nodePool.length / BYTES_PER_NODE;
    for (int i = 0; i < nodeCount; ++i) {
      {
        int eco = getNodeEco(i);
        // A node with no ECO index is skipped before its names are checked, and a node with no
        // opening index skips the variation check.
        if (eco == -1) continue;
        if (Collections.binarySearch(strIdList, eco) >= 0) {
          results.add(i);
          continue;
        }
      }
      {
        int opn = getNodeOpn(i);
        if (opn == -1) continue;
        if (Collections.binarySearch(strIdList, opn) >= 0) {
          results.add(i);
          continue;
        }
      }
      {
        int var = getNodeVar(i);
        if (var != -1 && Collections.binarySearch(strIdList, var) >= 0) {
          results.add(i);
        }
      }
    }
    return results;
  }

  public EcoEntry createEcoEntry(int root) {
    EcoEntry entry = new EcoEntry();
    // Missing string indexes (-1) become empty strings through getStr.
    entry.setEco(getStr(getNodeEco(root)));
    entry.setOpn(getStr(getNodeOpn(root)));
    entry.setVar(getStr(getNodeVar(root)));
    entry.setNextLength(queryEcoNextEntriesLength(root));

    List<Move> list = new ArrayList<>();
    // Climbs parent links collecting moves until node 0, which carries no move, then reverses
    // them. For example, node 5 with parent 2, whose parent is 0, gives the moves of node 2 then
    // node 5.
    while (root > 0) {
      Move move = Move.create(getNodeMove(root));
      list.add(move);
      root = getNodeParent(root);
    }
    Collections.reverse(list);

    entry.setMoveList(list);
    return entry;
  }

  /** 一个走法缩写 */
  public int getNodeMove(int n) {
    return getInt16(nodePool, n * BYTES_PER_NODE);
  }
  /** ECO缩写 */
  public int getNodeEco(int n) {
    return getInt16(nodePool, n * BYTES_PER_NODE + 2);
  }
  /** 开局名缩写 */
  public int getNodeOpn(int n) {
    return getInt16(nodePool, n * BYTES_PER_NODE + 4);
  }
  /** 变例名缩写 */
  public int getNodeVar(int n) {
    return getInt16(nodePool, n * BYTES_PER_NODE + 6);
  }
  /** 父节点 */
  public int getNodeParent(int n) {
    return getInt16(nodePool, n * BYTES_PER_NODE + 8);
  }
  /** 第一个子节点 */
  public int getNodeFirstChild(int n) {
    return getInt16(nodePool, n * BYTES_PER_NODE + 10);
  }
  /** 下一个兄弟节点 */
  public int getNodeNextSibling(int n) {
    return getInt16(nodePool, n * BYTES_PER_NODE + 12);
  }

  /**
   * Reads bytes i and i+1 as a little-endian unsigned value and maps 0xffff to -1, the marker for
   * no link or no string; bytes 0x34, 0x12 give 0x1234.
   */
  private static int getInt16(byte[] a, int i) {
    int n = ((a[i + 1] & 0xff) << 8) | (a[i] & 0xff);
    return n == 0xffff ? -1 : n;
  }

  private String getStr(int i) {
    // Returns the empty string for -1 or any index outside the pool.
    return i < 0 || i >= strPool.length ? "" : strPool[i];
  }

  public static EcoBook getInstance(Context context) {
    // Only the first call's context is used to load the book; later calls return the same
    // instance.
    if (instance == null) instance = new EcoBook(context);
    return instance;
  }

  /** 用于打印从工具生产的dat文件里的所有不认识的缩写 */
  public void printTranslationStrings() {
    // Strings that are exactly a letter A to E followed by two digits are ECO codes; every other
    // string is logged with the first node that uses it as an opening or variation name.
    Pattern ecoPattern = Pattern.compile("[A-E]\\d{2}");
    for (int i = 0; i < strPool.length; ++i) {
      if (!ecoPattern.matcher(strPool[i]).matches()) {
        EcoEntry e = findFirstMatchEcoEntry(i);
        Log.e("eco", "\t" + strPool[i] + "\t" + e.toString());
      }
    }
  }

  /** 查找第一个以该字符串作为开局名或变例名的节点 */
  private EcoEntry findFirstMatchEcoEntry(int strId) {
    // Returns null when no node refers to strId by opening or variation name; ECO fields are not
    // compared.
    int nodeCount = nodePool.length / BYTES_PER_NODE;
    for (int i = 0; i < nodeCount; ++i) {
      if (getNodeOpn(i) == strId) return createEcoEntry(i);
      if (getNodeVar(i) == strId) return createEcoEntry(i);
    }
    return null;
  }
}
