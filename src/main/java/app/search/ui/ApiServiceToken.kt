/*
 * Full type key used to fetch the ApiClient instance from Injekt.
 */
package app.search.ui

import app.api.ApiClient
import uy.kohesive.injekt.api.FullTypeReference

class ApiServiceToken: FullTypeReference<ApiClient>()
