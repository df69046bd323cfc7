/*
 * Defines the model-view-presenter (MVP) contract for the mission screen. The presenter side
 * offers move counting, mission generation and navigation as Observable<Position> streams, access
 * to the current mission and a final-mission check. The view side only reports generation
 * failures. The presenter interface also holds constant EnumSets of mission types: pieceSet, which
 * holds every piece mission, and one subset per piece kind. The activity consults pieceSet on each
 * board touch to decide whether the touch is handled as a mission move.
 */
package com.fenlerio.biz.enlighten.detail.vp;

import com.fenlerio.biz.enlighten.detail.model.EnlightenMissionFactory;
import com.fenlerio.biz.enlighten.mission_type.EnlightenMissionType;
import com.fenlerio.stockfish.Position;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

import io.reactivex.Observable;

import java.util.EnumSet;

public interface EnlightenDetailContract {
    interface IEnlightenDetailPresenter extends BasePresenter {

        /**
         * The board's touch handler calls makeMove once per move, and getMoves supplies the count
         * shown when a mission is cleared.
         */
        void makeMove();
        int getMoves();
        void clearMoves();

        /**
         * 生成类型为type的课题
         */
        Observable<Position> generateMission(EnlightenMissionType type);

        /**
         * 前进下一个课题
         */
        Observable<Position> nextMission();

        /**
         * 后退到上一个课题
         */
        Observable<Position> previousMission();

        /**
         * 获取当前的课题
         */
        EnlightenMissionFactory.EnlightenMission getCurrentMission();

        /**
         * 验证当前课题是否为最后一个课题
         */
        Observable<Boolean> isFinalMission();

        /**
         * Interface fields are implicitly public static final. pieceSet is the union of the six
         * per-kind sets below: 6 rook, 6 bishop, 5 queen, 3 king, 6 knight and 8 pawn types, 34 in
         * all.
         */
        EnumSet<EnlightenMissionType> pieceSet = EnumSet.of(
                EnlightenMissionType.PIECE_ROOK_1,
                EnlightenMissionType.PIECE_ROOK_2,
                EnlightenMissionType.PIECE_ROOK_3,
                EnlightenMissionType.PIECE_ROOK_4,
                EnlightenMissionType.PIECE_ROOK_5,
                EnlightenMissionType.PIECE_ROOK_6,
                EnlightenMissionType.PIECE_BISHOP_1,
                EnlightenMissionType.PIECE_BISHOP_2,
                EnlightenMissionType.PIECE_BISHOP_3,
                EnlightenMissionType.PIECE_BISHOP_4,
                EnlightenMissionType.PIECE_BISHOP_5,
                EnlightenMissionType.PIECE_BISHOP_6,
                EnlightenMissionType.PIECE_QUEEN_1,
                EnlightenMissionType.PIECE_QUEEN_2,
                EnlightenMissionType.PIECE_QUEEN_3,
                EnlightenMissionType.PIECE_QUEEN_4,
                EnlightenMissionType.PIECE_QUEEN_5,
                EnlightenMissionType.PIECE_KING_1,
                EnlightenMissionType.PIECE_KING_2,
                EnlightenMissionType.PIECE_KING_3,
                EnlightenMissionType.PIECE_KNIGHT_1,
                EnlightenMissionType.PIECE_KNIGHT_2,
                EnlightenMissionType.PIECE_KNIGHT_3,
                EnlightenMissionType.PIECE_KNIGHT_4,
                EnlightenMissionType.PIECE_KNIGHT_5,
                EnlightenMissionType.PIECE_KNIGHT_6,
                EnlightenMissionType.PIECE_PAWN_1,
                EnlightenMissionType.PIECE_PAWN_2,
                EnlightenMissionType.PIECE_PAWN_3,
                EnlightenMissionType.PIECE_PAWN_4,
                EnlightenMissionType.PIECE_PAWN_5,
                EnlightenMissionType.PIECE_PAWN_6,
                EnlightenMissionType.PIECE_PAWN_7,
                EnlightenMissionType.PIECE_PAWN_8
        );
        /**
         * The six rook mission types, also present in pieceSet.
         */
        EnumSet<EnlightenMissionType> pieceRookSet = EnumSet.of(
                EnlightenMissionType.PIECE_ROOK_1,
                EnlightenMissionType.PIECE_ROOK_2,
                EnlightenMissionType.PIECE_ROOK_3,
                EnlightenMissionType.PIECE_ROOK_4,
                EnlightenMissionType.PIECE_ROOK_5,
                EnlightenMissionType.PIECE_ROOK_6
        );
        /**
         * The six bishop mission types, also present in pieceSet.
         */
        EnumSet<EnlightenMissionType> pieceBishopSet = EnumSet.of(
                EnlightenMissionType.PIECE_BISHOP_1,
                EnlightenMissionType.PIECE_BISHOP_2,
                EnlightenMissionType.PIECE_BISHOP_3,
                EnlightenMissionType.PIECE_BISHOP_4,
                EnlightenMissionType.PIECE_BISHOP_5,
                EnlightenMissionType.PIECE_BISHOP_6
        );
        /**
         * The five queen mission types, also present in pieceSet.
         */
        EnumSet<EnlightenMissionType> pieceQueenSet = EnumSet.of(
                EnlightenMissionType.PIECE_QUEEN_1,
                EnlightenMissionType.PIECE_QUEEN_2,
                EnlightenMissionType.PIECE_QUEEN_3,
                EnlightenMissionType.PIECE_QUEEN_4,
                EnlightenMissionType.PIECE_QUEEN_5
        );
        /**
         * The three king mission types, also present in pieceSet.
         */
        EnumSet<EnlightenMissionType> pieceKingSet = EnumSet.of(
                EnlightenMissionType.PIECE_KING_1,
                EnlightenMissionType.PIECE_KING_2,
                EnlightenMissionType.PIECE_KING_3
        );
        /**
         * The six knight mission types, also present in pieceSet.
         */
        EnumSet<EnlightenMissionType> pieceKnightSet = EnumSet.of(
                EnlightenMissionType.PIECE_KNIGHT_1,
                EnlightenMissionType.PIECE_KNIGHT_2,
                EnlightenMissionType.PIECE_KNIGHT_3,
                EnlightenMissionType.PIECE_KNIGHT_4,
                EnlightenMissionType.PIECE_KNIGHT_5,
                EnlightenMissionType.PIECE_KNIGHT_6
        );
        /**
         * The eight pawn mission types, also present in pieceSet.
         */
        EnumSet<EnlightenMissionType> piecePawnSet = EnumSet.of(
                EnlightenMissionType.PIECE_PAWN_1,
                EnlightenMissionType.PIECE_PAWN_2,
                EnlightenMissionType.PIECE_PAWN_3,
                EnlightenMissionType.PIECE_PAWN_4,
                EnlightenMissionType.PIECE_PAWN_5,
                EnlightenMissionType.PIECE_PAWN_6,
                EnlightenMissionType.PIECE_PAWN_7,
                EnlightenMissionType.PIECE_PAWN_8
        );
    }

    /**
     * BaseView is typed with the presenter interface, which gives the view its setPresenter
     * method.
     */
    interface IEnlightenDetailView extends BaseView<IEnlightenDetailPresenter> {
        /**
         * Reports a failed mission generation with a message meant for the user.
         */
        void onGenerateMissionFailed(String errorMessage);
    }
}
