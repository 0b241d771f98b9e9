/*
 * Type reference for resolving ApiClient through Injekt.
 */
package app.recommend.create

import app.api.ApiClient
import uy.kohesive.injekt.api.FullTypeReference

class ApiClientType : FullTypeReference<ApiClient>()
