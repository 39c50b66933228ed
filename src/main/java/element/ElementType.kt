/*
 * Kinds of screen elements; OTHER covers anything that is not a text field or a button.
 */
package element

/**
 * The kind of a screen element that an element event comes from.
 */
enum class ElementType {
    TEXT_FIELD,
    BUTTON,
    OTHER
}
