/*
 * Holds one exposure record: four values arrive through a constructor, and the remaining display
 * fields start null for callers to set.
 */
package app.bean

class ExposureItem constructor(packageName: String?, position: String?, gameType: Int, testGroup: Int) {
    var packageName: String? = null
    var position: String? = null
    var gameType: Int = 0
    var testGroup: Int = 0
    var iconUrl: String? = null
    var labelName: String? = null
    var desc: String? = null
    var labelPosition: String? = null
    var topLabel: String? = null
    var testStrategy: String? = null
    var label: String? = null
    var pictureUrl: String? = null

    constructor() : this(null, null, 0, 0)

    /**
     * Runs after the field initializers above, overwriting their defaults with the constructor
     * arguments.
     */
    init {
        this.packageName = packageName
        this.position = position
        this.gameType = gameType
        this.testGroup = testGroup
    }
}
