/*
 * Passes related-game lookups straight to a NordeZaRepository it creates and returns that Result2
 * unchanged.
 */
package app.nordeza

import com.vivo.minigamecenter.core.bean.GameBean
import kotlinx.coroutines.CoroutineDispatcher
import result2.Result2

class NordeZaService(ioDispatcher: CoroutineDispatcher) {

    private val repository: NordeZaRepository = NordeZaRepository()


    suspend fun loadRelatedGames(pkgName: String): Result2<List<GameBean>> {
        return repository.loadRelatedGames(pkgName)
    }

}
