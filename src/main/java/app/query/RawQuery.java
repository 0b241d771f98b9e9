/*
 * Holds one query string with its bound arguments and four string sets naming the tables and tags
 * it affects and observes, compared as a value. The private constructor first checks every tag
 * through QueryChecks. Only then does it store the fields, replacing a null or empty argument list
 * with the shared empty list and passing each set through QueryChecks.nonNullSet. equals, hashCode
 * and toString all walk the same six fields in the same order, so instances built from equal
 * inputs compare equal and hash alike.
 */
package app.query;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.text.StringBuilders;
import support.internal.QueryChecks;

public final class RawQuery {
   public final String query;
   public final List<Object> args;
   public final Set<String> affectsTables;
   public final Set<String> affectsTags;
   public final Set<String> observesTables;
   public final Set<String> observesTags;

   /**
    * Tag sets are checked before any field is assigned; table sets are stored without any
    * per-element check.
    */
   private RawQuery(String query, List<Object> args, Set<String> affectsTables, Set<String> affectsTags, Set<String> observesTables, Set<String> observesTags) {
      if(affectsTags != null) {
         Iterator<String> affectsTagIterator = affectsTags.iterator();

         while(affectsTagIterator.hasNext()) {
            String tag = affectsTagIterator.next();
            // The message embeds the whole set, so the bad entry can be seen among the others.
            QueryChecks.checkNotEmpty(tag, "affectsTag must not be null or empty, affectsTags = " + affectsTags);
         }
      }

      if(observesTags != null) {
         Iterator<String> observesTagIterator = observesTags.iterator();

         while(observesTagIterator.hasNext()) {
            String tag = observesTagIterator.next();
            QueryChecks.checkNotEmpty(tag, "observesTag must not be null or empty, observesTags = " + observesTags);
         }
      }

      this.query = query;
      // Null and empty argument lists both become Collections.emptyList(), so instances built from
      // either compare equal. A non-empty list is wrapped in a read-only view, not copied, so
      // later changes to the caller's list show through.
      if(args != null && !args.isEmpty()) {
         this.args = Collections.unmodifiableList(args);
      } else {
         this.args = Collections.emptyList();
      }

      this.affectsTables = QueryChecks.nonNullSet(affectsTables);
      this.affectsTags = QueryChecks.nonNullSet(affectsTags);
      this.observesTables = QueryChecks.nonNullSet(observesTables);
      this.observesTags = QueryChecks.nonNullSet(observesTags);
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         RawQuery rawQuery = (RawQuery)o;
         if(!this.query.equals(rawQuery.query)) {
            return false;
         } else if(!this.args.equals(rawQuery.args)) {
            return false;
         } else if(!this.affectsTables.equals(rawQuery.affectsTables)) {
            return false;
         } else if(!this.affectsTags.equals(rawQuery.affectsTags)) {
            return false;
         } else if(!this.observesTables.equals(rawQuery.observesTables)) {
            return false;
         } else {
            return this.observesTags.equals(rawQuery.observesTags);
         }
      } else {
         return false;
      }
   }

   /**
    * Folds the fields with multiplier 31 in equals order, so the query hash ends up multiplied by
    * 31^5 and observesTags is added last without a multiplier.
    */
   public int hashCode() {
      int result = this.query.hashCode();
      result = 31 * result + this.args.hashCode();
      result = 31 * result + this.affectsTables.hashCode();
      result = 31 * result + this.affectsTags.hashCode();
      result = 31 * result + this.observesTables.hashCode();
      result = 31 * result + this.observesTags.hashCode();
      return result;
   }

   public String toString() {
      // Produces text like RawQuery{query='...', args=[...], affectsTables=[...], ...}, with only
      // the query wrapped in single quotes.
      StringBuilder sb = StringBuilders.builderOf("RawQuery{query='");
      StringBuilders.appendAll(sb, this.query, '\'', ", args=");
      sb.append(this.args);
      sb.append(", affectsTables=");
      sb.append(this.affectsTables);
      sb.append(", affectsTags=");
      sb.append(this.affectsTags);
      sb.append(", observesTables=");
      sb.append(this.observesTables);
      sb.append(", observesTags=");
      sb.append(this.observesTags);
      sb.append('}');
      return sb.toString();
   }
}
