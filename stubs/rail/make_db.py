# Rebuilds src/main/assets/databases/RailwaysData.db (table Rail_TrainList) from data/trains.json.
# Run from the project root: python3 stubs/rail/make_db.py
import json, os, sqlite3

trains = json.load(open('stubs/rail/data/trains.json'))
path = 'src/main/assets/databases/RailwaysData.db'
os.makedirs(os.path.dirname(path), exist_ok=True)
if os.path.exists(path):
    os.remove(path)
db = sqlite3.connect(path)
db.execute('CREATE TABLE android_metadata (locale TEXT)')
db.execute("INSERT INTO android_metadata VALUES ('en_US')")
db.execute('CREATE TABLE Rail_TrainList (TrainNo TEXT, TrainName TEXT, Starts TEXT, Ends TEXT)')
for t in trains:
    db.execute('INSERT INTO Rail_TrainList VALUES (?, ?, ?, ?)',
               (t['number'], t['name'], t['stops'][0]['code'], t['stops'][-1]['code']))
db.execute('PRAGMA user_version = 1')
db.commit()
db.close()
