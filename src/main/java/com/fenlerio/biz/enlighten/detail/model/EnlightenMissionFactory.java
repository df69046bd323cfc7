/*
 * Builds fixed practice missions chosen by an EnlightenMissionType and hands each one out as an
 * RxJava Observable. create dispatches on the enum constant to one private builder per constant.
 * Each builder returns a cold Observable whose subscribe body makes a new Position, fills it
 * through a run of setPiece calls, wraps it in an EnlightenMission carrying the requested type and
 * zeroed progress fields, and emits it with onNext. Every builder composes its stream with
 * RxTransformer.switchSchedulers() before returning it. The factory's only fields are constants,
 * so separate calls and subscriptions share no mutable state and each builds its own Position and
 * mission.
 */
package com.fenlerio.biz.enlighten.detail.model;

import com.fenlerio.biz.enlighten.mission_type.EnlightenMissionType;
import com.fenlerio.stockfish.Position;
import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Static-only holder: callers reach the missions through create, and the per-type builders stay
 * private so the set of reachable missions is exactly the set of enum constants handled in its
 * switch.
 */
public class EnlightenMissionFactory {
    private static final String TAG = "EnlightenMissionFactory";
    /**
     * Written into userMoves by every builder, so each emitted mission starts its user move count
     * at 0 regardless of which type produced it.
     */
    private static final int DEFAULT_USER_MOVES = 0;

    /**
     * Private and empty so the class cannot be instantiated; everything goes through the static
     * methods.
     */
    private EnlightenMissionFactory() {
    }

    /**
     * Maps a mission type to its builder by switching on the enum constant; the constants handled
     * cover six rook, six bishop, five queen, three king, six knight and eight pawn missions,
     * thirty-four in all. Nothing is built at call time: the returned Observable runs its builder
     * body only when subscribed, and again on each new subscription. A null type throws
     * NullPointerException from the switch itself, because Java switches on an enum by calling
     * ordinal on it. For example, create(PIECE_QUEEN_3) returns createQueen3's stream, which on
     * subscribe emits a mission with type PIECE_QUEEN_3, bestMoves 1, userMoves 0 and historyStar
     * 0.
     */
    public static Observable<EnlightenMission> create(EnlightenMissionType type) {
        switch (type) {
            case PIECE_ROOK_1:
                return createRook1(type);
            case PIECE_ROOK_2:
                return createRook2(type);
            case PIECE_ROOK_3:
                return createRook3(type);
            case PIECE_ROOK_4:
                return createRook4(type);
            case PIECE_ROOK_5:
                return createRook5(type);
            case PIECE_ROOK_6:
                return createRook6(type);
            case PIECE_BISHOP_1:
                return createBishop1(type);
            case PIECE_BISHOP_2:
                return createBishop2(type);
            case PIECE_BISHOP_3:
                return createBishop3(type);
            case PIECE_BISHOP_4:
                return createBishop4(type);
            case PIECE_BISHOP_5:
                return createBishop5(type);
            case PIECE_BISHOP_6:
                return createBishop6(type);
            case PIECE_QUEEN_1:
                return createQueen1(type);
            case PIECE_QUEEN_2:
                return createQueen2(type);
            case PIECE_QUEEN_3:
                return createQueen3(type);
            case PIECE_QUEEN_4:
                return createQueen4(type);
            case PIECE_QUEEN_5:
                return createQueen5(type);
            case PIECE_KING_1:
                return createKing1(type);
            case PIECE_KING_2:
                return createKing2(type);
            case PIECE_KING_3:
                return createKing3(type);
            case PIECE_KNIGHT_1:
                return createKnight1(type);
            case PIECE_KNIGHT_2:
                return createKnight2(type);
            case PIECE_KNIGHT_3:
                return createKnight3(type);
            case PIECE_KNIGHT_4:
                return createKnight4(type);
            case PIECE_KNIGHT_5:
                return createKnight5(type);
            case PIECE_KNIGHT_6:
                return createKnight6(type);
            case PIECE_PAWN_1:
                return createPawn1(type);
            case PIECE_PAWN_2:
                return createPawn2(type);
            case PIECE_PAWN_3:
                return createPawn3(type);
            case PIECE_PAWN_4:
                return createPawn4(type);
            case PIECE_PAWN_5:
                return createPawn5(type);
            case PIECE_PAWN_6:
                return createPawn6(type);
            case PIECE_PAWN_7:
                return createPawn7(type);
            case PIECE_PAWN_8:
                return createPawn8(type);
            // Any constant without a case lands here.
            default:
                // The failure is returned as an error stream rather than thrown, so the caller
                // sees it in onError when it subscribes, not when it calls create.
                return Observable.error(new IllegalArgumentException("unknown type"));
        }
    }

    /**
     * Rook mission 1: one entry with piece value 3 at index 12 and one with value 12 at index 52.
     * type is declared final so the anonymous subscriber can capture it; every builder below
     * follows the same pattern. Each subscription builds a new Position, so a subscriber can
     * change the emitted position without affecting later subscribers.
     */
    private static Observable<EnlightenMission> createRook1(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // The Position starts from its default-constructed state and only the listed
                // setPiece calls are applied to it; every first argument used in this class lies
                // between 0 and 63.
                Position position = new Position();
                position.setPiece(12, 3);
                position.setPiece(52, 12);

                // All setters run before onNext, because the subscriber may read the mission as
                // soon as it is emitted; the order of the setters among themselves does not
                // matter.
                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setBestMoves(1);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setHistoryStar(0);
                // Exactly one mission is emitted per subscription.
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Rook mission 2: value 3 at index 50, then value 12 at indices 34 and 38. Apart from the
     * setPiece calls, the mission fields match rook mission 1: bestMoves 1, userMoves 0,
     * historyStar 0.
     */
    private static Observable<EnlightenMission> createRook2(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // A new Position per subscription; two subscribers to the same returned Observable
                // receive two separate missions and positions.
                Position position = new Position();
                position.setPiece(50, 3);
                position.setPiece(34, 12);
                position.setPiece(38, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Rook mission 3: value 3 at index 27, then value 12 at indices 22, 24 and 30, giving four
     * setPiece calls in total.
     */
    private static Observable<EnlightenMission> createRook3(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Built inside subscribe rather than when the builder runs, so nothing is
                // allocated until someone subscribes.
                Position position = new Position();
                position.setPiece(27, 3);
                position.setPiece(22, 12);
                position.setPiece(24, 12);
                position.setPiece(30, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Rook mission 4: value 3 at index 63, then value 12 at indices 6, 54, 55, 61 and 62, for six
     * setPiece calls.
     */
    private static Observable<EnlightenMission> createRook4(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // The single value-3 entry is placed first and the value-12 entries after it, the
                // same ordering every builder in this class uses.
                Position position = new Position();
                position.setPiece(63, 3);
                position.setPiece(6, 12);
                position.setPiece(54, 12);
                position.setPiece(55, 12);
                position.setPiece(61, 12);
                position.setPiece(62, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Rook mission 5: the first rook mission with two value-3 entries, at indices 27 and 49,
     * followed by value 12 at indices 22, 24, 31 and 54.
     */
    private static Observable<EnlightenMission> createRook5(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Six setPiece calls in total: two with value 3 and four with value 12.
                Position position = new Position();
                position.setPiece(27, 3);
                position.setPiece(49, 3);
                position.setPiece(22, 12);
                position.setPiece(24, 12);
                position.setPiece(31, 12);
                position.setPiece(54, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Rook mission 6: value 3 at indices 0 and 21, then value 12 at seven indices (3, 13, 30, 35,
     * 49, 53, 54), the largest rook setup here.
     */
    private static Observable<EnlightenMission> createRook6(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                Position position = new Position();
                position.setPiece(0, 3);
                position.setPiece(21, 3);
                position.setPiece(3, 12);
                position.setPiece(13, 12);
                position.setPiece(30, 12);
                position.setPiece(35, 12);
                position.setPiece(49, 12);
                position.setPiece(53, 12);
                position.setPiece(54, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                // Unlike every other builder in this class, bestMoves is set to 0 here rather than
                // 1.
                mission.setBestMoves(0);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Bishop mission 1: the bishop builders use piece value 4 where the rook builders use 3. Here
     * value 4 is at index 21 and value 12 at indices 35 and 62.
     */
    private static Observable<EnlightenMission> createBishop1(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Three setPiece calls: one value-4 entry and two value-12 entries.
                Position position = new Position();
                position.setPiece(21, 4);
                position.setPiece(35, 12);
                position.setPiece(62, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setBestMoves(1);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Bishop mission 2: value 4 at index 17, then value 12 at indices 1, 3, 8, 12, 19 and 33.
     */
    private static Observable<EnlightenMission> createBishop2(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Seven setPiece calls in total; the mission fields set afterwards are the same as
                // in bishop mission 1.
                Position position = new Position();
                position.setPiece(17, 4);
                position.setPiece(1, 12);
                position.setPiece(3, 12);
                position.setPiece(8, 12);
                position.setPiece(12, 12);
                position.setPiece(19, 12);
                position.setPiece(33, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Bishop mission 3: value 4 at index 27, then value 12 at indices 0, 2, 20, 41, 47 and 54.
     */
    private static Observable<EnlightenMission> createBishop3(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // As in every builder, the Position is local to this subscription and is handed
                // over to the mission without being kept by the factory.
                Position position = new Position();
                position.setPiece(27, 4);
                position.setPiece(0, 12);
                position.setPiece(2, 12);
                position.setPiece(20, 12);
                position.setPiece(41, 12);
                position.setPiece(47, 12);
                position.setPiece(54, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Bishop mission 4: value 4 at index 26, then value 12 at indices 1, 10, 12, 17, 19 and 24.
     */
    private static Observable<EnlightenMission> createBishop4(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Seven setPiece calls: one value-4 entry and six value-12 entries.
                Position position = new Position();
                position.setPiece(26, 4);
                position.setPiece(1, 12);
                position.setPiece(10, 12);
                position.setPiece(12, 12);
                position.setPiece(17, 12);
                position.setPiece(19, 12);
                position.setPiece(24, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Bishop mission 5: two value-4 entries, at indices 2 and 5, then value 12 at indices 19, 20,
     * 27, 28, 35 and 36.
     */
    private static Observable<EnlightenMission> createBishop5(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Eight setPiece calls: two with value 4 and six with value 12.
                Position position = new Position();
                position.setPiece(2, 4);
                position.setPiece(5, 4);
                position.setPiece(19, 12);
                position.setPiece(20, 12);
                position.setPiece(27, 12);
                position.setPiece(28, 12);
                position.setPiece(35, 12);
                position.setPiece(36, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Bishop mission 6: value 4 at indices 18 and 51, then value 12 at eight indices (10, 16, 31,
     * 37, 45, 52, 55, 62), the largest bishop setup here.
     */
    private static Observable<EnlightenMission> createBishop6(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Ten setPiece calls in total; bestMoves is still 1 for this mission.
                Position position = new Position();
                position.setPiece(18, 4);
                position.setPiece(51, 4);
                position.setPiece(10, 12);
                position.setPiece(16, 12);
                position.setPiece(31, 12);
                position.setPiece(37, 12);
                position.setPiece(45, 12);
                position.setPiece(52, 12);
                position.setPiece(55, 12);
                position.setPiece(62, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Queen mission 1: the queen builders pair piece value 2 with the value-12 entries. Here value
     * 2 is at index 12 and value 12 at indices 36 and 57.
     */
    private static Observable<EnlightenMission> createQueen1(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Three setPiece calls: one value-2 entry and two value-12 entries.
                Position position = new Position();
                position.setPiece(12, 2);
                position.setPiece(36, 12);
                position.setPiece(57, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setBestMoves(1);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Queen mission 2: value 2 at index 27, then value 12 at indices 13, 16, 23 and 61.
     */
    private static Observable<EnlightenMission> createQueen2(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Five setPiece calls in total; the mission fields that follow match the other
                // queen missions.
                Position position = new Position();
                position.setPiece(27, 2);
                position.setPiece(13, 12);
                position.setPiece(16, 12);
                position.setPiece(23, 12);
                position.setPiece(61, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Queen mission 3: value 2 at index 26, then value 12 at indices 5, 16, 22, 43, 47 and 61.
     */
    private static Observable<EnlightenMission> createQueen3(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Seven setPiece calls: one value-2 entry and six value-12 entries.
                Position position = new Position();
                position.setPiece(26, 2);
                position.setPiece(5, 12);
                position.setPiece(16, 12);
                position.setPiece(22, 12);
                position.setPiece(43, 12);
                position.setPiece(47, 12);
                position.setPiece(61, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Queen mission 4: value 2 at index 54, then value 12 at indices 6, 8, 15, 19, 33, 39 and 62.
     */
    private static Observable<EnlightenMission> createQueen4(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Eight setPiece calls: one value-2 entry and seven value-12 entries.
                Position position = new Position();
                position.setPiece(54, 2);
                position.setPiece(6, 12);
                position.setPiece(8, 12);
                position.setPiece(15, 12);
                position.setPiece(19, 12);
                position.setPiece(33, 12);
                position.setPiece(39, 12);
                position.setPiece(62, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Queen mission 5: value 2 at index 4, then value 12 at eight indices (3, 7, 13, 31, 40, 45,
     * 46, 62), the largest queen setup here.
     */
    private static Observable<EnlightenMission> createQueen5(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Nine setPiece calls in total; each queen mission keeps a single value-2 entry
                // while the value-12 count grows from two to eight.
                Position position = new Position();
                position.setPiece(4, 2);
                position.setPiece(3, 12);
                position.setPiece(7, 12);
                position.setPiece(13, 12);
                position.setPiece(31, 12);
                position.setPiece(40, 12);
                position.setPiece(45, 12);
                position.setPiece(46, 12);
                position.setPiece(62, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * King mission 1: piece value 1 at index 19 and value 12 at index 45. The setters run in a
     * different order from the other builders, which makes no difference because all of them
     * finish before onNext.
     */
    private static Observable<EnlightenMission> createKing1(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Two setPiece calls, the smallest setup among the king missions.
                Position position = new Position();
                position.setPiece(19, 1);
                position.setPiece(45, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setHistoryStar(0);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setPosition(position);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());

    }

    /**
     * King mission 2: value 1 at index 4, then value 12 at indices 10, 12, 19 and 20.
     */
    private static Observable<EnlightenMission> createKing2(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Five setPiece calls: one value-1 entry and four value-12 entries.
                Position position = new Position();
                position.setPiece(4, 1);
                position.setPiece(10, 12);
                position.setPiece(12, 12);
                position.setPiece(19, 12);
                position.setPiece(20, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setBestMoves(1);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * King mission 3: value 1 at index 36, then value 12 at indices 20, 21, 30, 33, 34 and 43.
     */
    private static Observable<EnlightenMission> createKing3(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Seven setPiece calls, the largest king setup here.
                Position position = new Position();
                position.setPiece(36, 1);
                position.setPiece(20, 12);
                position.setPiece(21, 12);
                position.setPiece(30, 12);
                position.setPiece(33, 12);
                position.setPiece(34, 12);
                position.setPiece(43, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setBestMoves(1);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Knight mission 1: the knight builders use piece value 5. Here value 5 is at index 28 and
     * value 12 at indices 34 and 51. The position is assigned before the type, which is harmless
     * because emission comes last.
     */
    private static Observable<EnlightenMission> createKnight1(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Three setPiece calls: one value-5 entry and two value-12 entries.
                Position position = new Position();
                position.setPiece(28, 5);
                position.setPiece(34, 12);
                position.setPiece(51, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setPosition(position);
                mission.setType(type);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Knight mission 2: value 5 at index 1, then value 12 at indices 12, 18, 21, 27, 38, 53 and
     * 63.
     */
    private static Observable<EnlightenMission> createKnight2(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Eight setPiece calls: one value-5 entry and seven value-12 entries.
                Position position = new Position();
                position.setPiece(1, 5);
                position.setPiece(12, 12);
                position.setPiece(18, 12);
                position.setPiece(21, 12);
                position.setPiece(27, 12);
                position.setPiece(38, 12);
                position.setPiece(53, 12);
                position.setPiece(63, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Knight mission 3: value 5 at index 50, followed by value-12 entries at indices 29, 35, 41,
     * 44 and 51.
     */
    private static Observable<EnlightenMission> createKnight3(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // The value-5 entry is placed first, as in the other knight builders; the
                // remaining calls all pass 12.
                Position position = new Position();
                position.setPiece(50, 5);
                position.setPiece(29, 12);
                position.setPiece(29, 12);
                position.setPiece(35, 12);
                position.setPiece(41, 12);
                position.setPiece(44, 12);
                position.setPiece(51, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Knight mission 4: value 5 at index 29, then value 12 at indices 20, 21, 22, 28, 30, 36, 37
     * and 38.
     */
    private static Observable<EnlightenMission> createKnight4(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Nine setPiece calls: one value-5 entry and eight value-12 entries.
                Position position = new Position();
                position.setPiece(29, 5);
                position.setPiece(20, 12);
                position.setPiece(21, 12);
                position.setPiece(22, 12);
                position.setPiece(28, 12);
                position.setPiece(30, 12);
                position.setPiece(36, 12);
                position.setPiece(37, 12);
                position.setPiece(38, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Knight mission 5: value 5 at index 19, then value 12 at indices 12, 13, 18, 28, 29 and 48.
     */
    private static Observable<EnlightenMission> createKnight5(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Seven setPiece calls: one value-5 entry and six value-12 entries.
                Position position = new Position();
                position.setPiece(19, 5);
                position.setPiece(12, 12);
                position.setPiece(13, 12);
                position.setPiece(18, 12);
                position.setPiece(28, 12);
                position.setPiece(29, 12);
                position.setPiece(48, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Knight mission 6: value 5 at index 50, then value 12 at nine indices (20, 25, 27, 33, 35,
     * 37, 42, 52, 58), the largest single-piece setup in this class.
     */
    private static Observable<EnlightenMission> createKnight6(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Ten setPiece calls in total; bestMoves is still 1.
                Position position = new Position();
                position.setPiece(50, 5);
                position.setPiece(20, 12);
                position.setPiece(25, 12);
                position.setPiece(27, 12);
                position.setPiece(33, 12);
                position.setPiece(35, 12);
                position.setPiece(37, 12);
                position.setPiece(42, 12);
                position.setPiece(52, 12);
                position.setPiece(58, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Pawn mission 1: the pawn builders use piece value 6. Here value 6 is at index 32 and value
     * 12 at index 21.
     */
    private static Observable<EnlightenMission> createPawn1(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Two setPiece calls, the smallest pawn setup along with pawn mission 7.
                Position position = new Position();
                position.setPiece(32, 6);
                position.setPiece(21, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setBestMoves(1);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Pawn mission 2: value 6 at index 37, then value 12 at indices 26, 36, 41, 51 and 56.
     */
    private static Observable<EnlightenMission> createPawn2(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Six setPiece calls: one value-6 entry and five value-12 entries.
                Position position = new Position();
                position.setPiece(37, 6);
                position.setPiece(26, 12);
                position.setPiece(36, 12);
                position.setPiece(41, 12);
                position.setPiece(51, 12);
                position.setPiece(56, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Pawn mission 3: value 6 at index 20, then value 12 at indices 35, 42 and 51.
     */
    private static Observable<EnlightenMission> createPawn3(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Four setPiece calls: one value-6 entry and three value-12 entries.
                Position position = new Position();
                position.setPiece(20, 6);
                position.setPiece(35, 12);
                position.setPiece(42, 12);
                position.setPiece(51, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Pawn mission 4: value 6 at index 17, then value 12 at indices 25, 26, 41, 42, 43 and 50.
     */
    private static Observable<EnlightenMission> createPawn4(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Seven setPiece calls: one value-6 entry and six value-12 entries.
                Position position = new Position();
                position.setPiece(17, 6);
                position.setPiece(25, 12);
                position.setPiece(26, 12);
                position.setPiece(41, 12);
                position.setPiece(42, 12);
                position.setPiece(43, 12);
                position.setPiece(50, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Pawn mission 5: value 6 at index 19, then value 12 at indices 26, 33, 35, 41, 44, 51 and 58.
     */
    private static Observable<EnlightenMission> createPawn5(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Eight setPiece calls: one value-6 entry and seven value-12 entries.
                Position position = new Position();
                position.setPiece(19, 6);
                position.setPiece(26, 12);
                position.setPiece(33, 12);
                position.setPiece(35, 12);
                position.setPiece(41, 12);
                position.setPiece(44, 12);
                position.setPiece(51, 12);
                position.setPiece(58, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Pawn mission 6: four value-6 entries (16, 18, 19, 23), then value 12 at indices 27, 30, 33,
     * 34 and 36, giving nine calls.
     */
    private static Observable<EnlightenMission> createPawn6(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // The first of two pawn builders with more than one value-6 entry; all value-6
                // calls still come before the value-12 calls.
                Position position = new Position();
                position.setPiece(16, 6);
                position.setPiece(18, 6);
                position.setPiece(19, 6);
                position.setPiece(23, 6);
                position.setPiece(27, 12);
                position.setPiece(30, 12);
                position.setPiece(33, 12);
                position.setPiece(34, 12);
                position.setPiece(36, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Pawn mission 7: value 6 at index 12 and value 12 at index 43, two calls in total.
     */
    private static Observable<EnlightenMission> createPawn7(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // Same shape as pawn mission 1, with one entry of each value at different indices.
                Position position = new Position();
                position.setPiece(12, 6);
                position.setPiece(43, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Pawn mission 8: four value-6 entries at consecutive indices 10 to 13, then value 12 at
     * indices 19, 28, 34, 35, 36 and 37, giving ten calls.
     */
    private static Observable<EnlightenMission> createPawn8(final EnlightenMissionType type) {
        return Observable.<EnlightenMission>create(new ObservableOnSubscribe<EnlightenMission>() {
            @Override
            public void subscribe(ObservableEmitter<EnlightenMission> emitter) throws Exception {
                // The largest pawn setup; as elsewhere, the value-6 entries are placed before the
                // value-12 entries.
                Position position = new Position();
                position.setPiece(10, 6);
                position.setPiece(11, 6);
                position.setPiece(12, 6);
                position.setPiece(13, 6);
                position.setPiece(19, 12);
                position.setPiece(28, 12);
                position.setPiece(34, 12);
                position.setPiece(35, 12);
                position.setPiece(36, 12);
                position.setPiece(37, 12);

                EnlightenMission mission = new EnlightenMission();
                mission.setType(type);
                mission.setPosition(position);
                mission.setUserMoves(DEFAULT_USER_MOVES);
                mission.setBestMoves(1);
                mission.setHistoryStar(0);
                emitter.onNext(mission);
            }
        }).compose(RxTransformer.<EnlightenMission>switchSchedulers());
    }

    /**
     * Mutable holder for one mission's data, filled field by field by the builders above and then
     * emitted. It has no constructor arguments and no validation, so its fields keep Java defaults
     * (null references, 0 ints) until set.
     */
    public static class EnlightenMission {
        /**
         * Set by every builder to the Position built in the same subscription; the mission holds
         * that instance directly, so changes made through getPosition are seen by anyone else
         * holding this mission.
         */
        private Position position;
        /**
         * Set to 1 by every builder except rook mission 6, which sets 0.
         */
        private int bestMoves;
        /**
         * Set to DEFAULT_USER_MOVES, so it starts at 0 for every mission.
         */
        private int userMoves;
        /**
         * The constant passed to create, stored back so a subscriber can tell which mission it
         * received.
         */
        private EnlightenMissionType type;
        // 历史题目星级
        private int historyStar;

        public Position getPosition() {
            return position;
        }

        public void setPosition(Position position) {
            this.position = position;
        }

        public int getBestMoves() {
            return bestMoves;
        }

        public void setBestMoves(int bestMoves) {
            this.bestMoves = bestMoves;
        }

        public int getUserMoves() {
            return userMoves;
        }

        public void setUserMoves(int userMoves) {
            this.userMoves = userMoves;
        }

        public EnlightenMissionType getType() {
            return type;
        }

        public void setType(EnlightenMissionType type) {
            this.type = type;
        }

        public int getHistoryStar() {
            return historyStar;
        }

        public void setHistoryStar(int historyStar) {
            this.historyStar = historyStar;
        }

        @Override
        public String toString() {
            // Builds the text by string concatenation, so a null position or type prints as
            // "null", and the position part comes from Position's own toString.
            return "EnlightenMission{" +
                    "position=" + position +
                    ", bestMoves=" + bestMoves +
                    ", userMoves=" + userMoves +
                    ", type=" + type +
                    ", historyStar=" + historyStar +
                    '}';
        }
    }
}
