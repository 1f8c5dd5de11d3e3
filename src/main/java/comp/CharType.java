package comp;

/**
 * desc:   char: one byte in an array, a word of its own as a variable.
 *
 */
class CharType extends IntType {
    CharType() {
        name = "char";
        size = 1;
    }
}
