/*
 * Holds one book position built by EcoBook: its ECO code, opening and variation names, the moves
 * from the start position, and the number of book continuations. Two entries are equal exactly
 * when their move lists are equal, so the names affect neither equality nor hashing. The PGN text
 * of the moves is built on first request and then cached.
 */
package com.synodor.chess.eco;

import android.text.TextUtils;

import com.synodor.chess.logic.ChessUtil;
import com.synodor.chess.logic.Move;
import com.synodor.chess.logic.PositionBuilder;
import com.synodor.chess.logic.RuleBuilder;

import java.util.List;

/** ECO book 条目，由 EcoBook 根据节点数据创建。 */
public class EcoEntry {

  private String eco; // A00～A99 B00～B99 C00～C99 D00～D99 E00～E99
  private String opn; // 开局的名称
  private String var; // 变例的名称
  private List<Move> moveList; // 着法列表
  /**
   * Number of child nodes that have an ECO index, as counted by EcoBook.
   */
  private int nextLength;

  public String getEco() {
    return eco;
  }

  public void setEco(String eco) {
    this.eco = eco;
  }

  public String getOpn() {
    return opn;
  }

  public void setOpn(String opn) {
    this.opn = opn;
  }

  public String getVar() {
    return var;
  }

  public void setVar(String var) {
    this.var = var;
  }

  public List<Move> getMoveList() {
    return moveList;
  }

  public void setMoveList(List<Move> moveList) {
    this.moveList = moveList;
  }

  public int getNextLength() {
    return nextLength;
  }

  public void setNextLength(int nextLength) {
    this.nextLength = nextLength;
  }

  /** PGN 格式的开局走法字符串缓存。 */
  private String pgnCashe;

  public String getPgnStr() {
    // Built once from the standard start position and then reused, so a later setMoveList does not
    // change the returned string.
    if (pgnCashe != null) return pgnCashe;
    pgnCashe = ChessUtil.movesToString(RuleBuilder.standard, PositionBuilder.createStart(), moveList);
    return pgnCashe;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    EcoEntry ecoEntry = (EcoEntry) o;
    // Compares only the move lists, matching hashCode.
    return moveList != null ? moveList.equals(ecoEntry.moveList) : ecoEntry.moveList == null;
  }

  @Override
  public int hashCode() {
    return moveList != null ? moveList.hashCode() : 0;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    // Null or empty fields are left out; an entry with only eco A00 gives ["ECO" A00] followed by
    // a space.
    if (!TextUtils.isEmpty(eco)) sb.append(String.format("[\"%s\" %s] ", "ECO", eco));
    if (!TextUtils.isEmpty(opn)) sb.append(String.format("[\"%s\" %s] ", "Opening", opn));
    if (!TextUtils.isEmpty(var)) sb.append(String.format("[\"%s\" %s] ", "Variation", var));
    return sb.toString();
  }
}
