CREATE TABLE recipes (id INTEGER PRIMARY KEY, name TEXT, duration TEXT, image TEXT, category TEXT, subtitle TEXT);
CREATE TABLE search (id INTEGER PRIMARY KEY AUTOINCREMENT, sData TEXT);
INSERT INTO recipes (name, duration, image, category, subtitle) VALUES ('Rava Kichadi', '20', 'rava.png', 'Tiffin', 'Roast the rava, then cook it with vegetables, ghee and cashews.');
INSERT INTO recipes (name, duration, image, category, subtitle) VALUES ('RAGI Mudde', '25', 'ragi.png', 'Millet', 'Stir ragi flour into boiling water and shape it into balls.');
INSERT INTO recipes (name, duration, image, category, subtitle) VALUES ('Kara Kuzhambu', '35', 'kara.png', 'Gravy', 'Simmer shallots and garlic in tamarind with red chilli paste.');
INSERT INTO recipes (name, duration, image, category, subtitle) VALUES ('Lemon Rice', '15', 'lemon.png', 'Rice', 'Toss cooked rice with lemon juice, turmeric and a mustard tempering.');
INSERT INTO recipes (name, duration, image, category, subtitle) VALUES ('Curd Rice', '10', 'curd.png', 'Rice', 'Mash rice with curd and milk, then add a tempering of curry leaves.');
