/*
 * Holds eight required navigation arguments, seven Strings and one Int, and converts them to and
 * from a Bundle or a SavedStateHandle under fixed snake_case keys. toBundle and toSavedStateHandle
 * write every property, and fromBundle and fromSavedStateHandle read each one back under the same
 * key and rebuild the instance. No argument has a default, so each reader throws
 * IllegalArgumentException as soon as one key is absent or a String key maps to null. A key
 * renamed in a writer but not in the matching reader turns into that missing-argument error at
 * read time.
 */
package jp.meltara.card

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Every property is non-null, and the readers reject null before construction. mainF is the only
 * Int and is stored with putInt, so the readers must use getInt or an Int read to get it back.
 */
data class CreditCardEditFragmentArgs(
  val cardSeq: String,
  val cardNumber: String,
  val cardName: String,
  val expire: String,
  val cardNickname: String,
  val mainF: Int,
  val ticketId: String,
  val productId: String
) : NavArgs {
  /**
   * Writes each property under the key that fromBundle reads. Because fromBundle checks for each
   * key, a Bundle built any other way must contain all eight keys.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("card_seq", this.cardSeq)
    result.putString("card_number", this.cardNumber)
    result.putString("card_name", this.cardName)
    result.putString("expire", this.expire)
    result.putString("card_nickname", this.cardNickname)
    result.putInt("main_f", this.mainF)
    result.putString("ticket_id", this.ticketId)
    result.putString("product_id", this.productId)
    return result
  }

  /**
   * Stores the values as they are, with mainF as a boxed Int. fromSavedStateHandle reads them back
   * under the same eight keys.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("card_seq", this.cardSeq)
    result.set("card_number", this.cardNumber)
    result.set("card_name", this.cardName)
    result.set("expire", this.expire)
    result.set("card_nickname", this.cardNickname)
    result.set("main_f", this.mainF)
    result.set("ticket_id", this.ticketId)
    result.set("product_id", this.productId)
    return result
  }

  companion object {
    /**
     * Reads the keys in declaration order and stops at the first problem. An absent key and a key
     * holding null give different messages, which tells the two cases apart.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): CreditCardEditFragmentArgs {
      // Sets this class's loader on the Bundle before any value is read, so every read below
      // unparcels with it.
      bundle.classLoader = CreditCardEditFragmentArgs::class.java.classLoader
      val __card_seq : String?
      if (bundle.containsKey("card_seq")) {
        __card_seq = bundle.getString("card_seq")
        if (__card_seq == null) {
          throw IllegalArgumentException("Argument \"card_seq\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"card_seq\" is missing and does not have an android:defaultValue")
      }
      val __card_number : String?
      if (bundle.containsKey("card_number")) {
        __card_number = bundle.getString("card_number")
        if (__card_number == null) {
          throw IllegalArgumentException("Argument \"card_number\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"card_number\" is missing and does not have an android:defaultValue")
      }
      val __card_name : String?
      if (bundle.containsKey("card_name")) {
        __card_name = bundle.getString("card_name")
        if (__card_name == null) {
          throw IllegalArgumentException("Argument \"card_name\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"card_name\" is missing and does not have an android:defaultValue")
      }
      val __expire : String?
      if (bundle.containsKey("expire")) {
        __expire = bundle.getString("expire")
        if (__expire == null) {
          throw IllegalArgumentException("Argument \"expire\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"expire\" is missing and does not have an android:defaultValue")
      }
      val __card_nickname : String?
      if (bundle.containsKey("card_nickname")) {
        __card_nickname = bundle.getString("card_nickname")
        if (__card_nickname == null) {
          throw IllegalArgumentException("Argument \"card_nickname\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"card_nickname\" is missing and does not have an android:defaultValue")
      }
      // This is a plain Int with no null check, because getInt cannot return null.
      val __main_f : Int
      // getInt returns 0 for an absent key. Without this check, a Bundle lacking main_f would
      // quietly give mainF = 0 instead of failing.
      if (bundle.containsKey("main_f")) {
        __main_f = bundle.getInt("main_f")
      } else {
        throw IllegalArgumentException("Required argument \"main_f\" is missing and does not have an android:defaultValue")
      }
      val __ticket_id : String?
      if (bundle.containsKey("ticket_id")) {
        __ticket_id = bundle.getString("ticket_id")
        if (__ticket_id == null) {
          throw IllegalArgumentException("Argument \"ticket_id\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ticket_id\" is missing and does not have an android:defaultValue")
      }
      val __product_id : String?
      if (bundle.containsKey("product_id")) {
        __product_id = bundle.getString("product_id")
        if (__product_id == null) {
          throw IllegalArgumentException("Argument \"product_id\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"product_id\" is missing and does not have an android:defaultValue")
      }
      // All seven String locals have passed their null checks, so Kotlin smart-casts them to
      // String for the non-null constructor parameters.
      return CreditCardEditFragmentArgs(__card_seq, __card_number, __card_name, __expire, __card_nickname, __main_f, __ticket_id, __product_id)
    }

    /**
     * Follows the same key order and error rules as fromBundle, but reads from the handle's map,
     * which can hold null under a key.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CreditCardEditFragmentArgs {
      val __card_seq : String?
      if (savedStateHandle.contains("card_seq")) {
        // The value type is inferred as String? from the local's declared type.
        __card_seq = savedStateHandle["card_seq"]
        if (__card_seq == null) {
          throw IllegalArgumentException("Argument \"card_seq\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"card_seq\" is missing and does not have an android:defaultValue")
      }
      val __card_number : String?
      if (savedStateHandle.contains("card_number")) {
        __card_number = savedStateHandle["card_number"]
        if (__card_number == null) {
          throw IllegalArgumentException("Argument \"card_number\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"card_number\" is missing and does not have an android:defaultValue")
      }
      val __card_name : String?
      if (savedStateHandle.contains("card_name")) {
        __card_name = savedStateHandle["card_name"]
        if (__card_name == null) {
          throw IllegalArgumentException("Argument \"card_name\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"card_name\" is missing and does not have an android:defaultValue")
      }
      val __expire : String?
      if (savedStateHandle.contains("expire")) {
        __expire = savedStateHandle["expire"]
        if (__expire == null) {
          throw IllegalArgumentException("Argument \"expire\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"expire\" is missing and does not have an android:defaultValue")
      }
      val __card_nickname : String?
      if (savedStateHandle.contains("card_nickname")) {
        __card_nickname = savedStateHandle["card_nickname"]
        if (__card_nickname == null) {
          throw IllegalArgumentException("Argument \"card_nickname\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"card_nickname\" is missing and does not have an android:defaultValue")
      }
      // Declared Int? because the handle holds boxed values, and a key can be present with null,
      // which getInt on a Bundle can never give.
      val __main_f : Int?
      if (savedStateHandle.contains("main_f")) {
        __main_f = savedStateHandle["main_f"]
        // A present key holding null is rejected, with its own message, because mainF cannot be
        // null.
        if (__main_f == null) {
          throw IllegalArgumentException("Argument \"main_f\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"main_f\" is missing and does not have an android:defaultValue")
      }
      val __ticket_id : String?
      if (savedStateHandle.contains("ticket_id")) {
        __ticket_id = savedStateHandle["ticket_id"]
        if (__ticket_id == null) {
          throw IllegalArgumentException("Argument \"ticket_id\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ticket_id\" is missing and does not have an android:defaultValue")
      }
      val __product_id : String?
      if (savedStateHandle.contains("product_id")) {
        __product_id = savedStateHandle["product_id"]
        if (__product_id == null) {
          throw IllegalArgumentException("Argument \"product_id\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"product_id\" is missing and does not have an android:defaultValue")
      }
      // Once every check has passed, each local is non-null and the instance can be built in the
      // constructor's parameter order.
      return CreditCardEditFragmentArgs(__card_seq, __card_number, __card_name, __expire, __card_nickname, __main_f, __ticket_id, __product_id)
    }
  }
}
