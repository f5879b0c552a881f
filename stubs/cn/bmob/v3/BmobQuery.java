// Stand-in for the Bmob SDK's query: a table is the JSON array in <files dir>/bmob/<ClassSimpleName>.json;
// a missing table is an error.
package cn.bmob.v3;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import io.reactivex.Observable;

public class BmobQuery<T> {
    public final String tableName;

    public BmobQuery(String tableName) {
        this.tableName = tableName;
    }

    public static File table(Class<?> cls) {
        return new File(Bmob.context.getFilesDir(), "bmob/" + cls.getSimpleName() + ".json");
    }

    /**
     * Reads a local file chosen by cls alone and ignores tableName, while the SDK sends the query
     * to its server.
     */
    public Observable<List<T>> findObjectsObservable(Class<?> cls) {
        return Observable.fromCallable(() -> {
            File file = table(cls);
            if (!file.exists()) throw new FileNotFoundException("no table " + cls.getSimpleName());
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                List<T> rows = new Gson().fromJson(reader, TypeToken.getParameterized(List.class, cls).getType());
                return rows;
            }
        });
    }
}
