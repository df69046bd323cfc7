package com.fenlerio.stockfish;

/** Engine settings of a game screen: the engine uses its own defaults (one thread, no tablebases). */
public final class EngineOptions {
}
