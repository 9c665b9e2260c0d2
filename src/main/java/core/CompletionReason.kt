package core

/** Why a signal collection finished: every DSP answered, or the timeout fired first. */
enum class CompletionReason {
    SUCCESS,
    TIMEOUT
}
