/*
 * Holds DEEPLINK_TARGET_LIST, a read-only-use array whose single entry is "megry".
 */
package jp.meltara.miniapp.common

class MiniAppCommonConst {
    companion object {
        /**
         * レドオンリー: 系列対するディイプリンク リスト
         */
        val DEEPLINK_TARGET_LIST = arrayOf(
            "megry", // メグリー
        )
    }
}
